/*
 * Syncs the state of the adapter's bottom-menu buttons with the progress of the itinerary's named
 * download tasks. updateButtons gets the itinerary's task manager, then sets state for the buttons
 * that the given MenuType shows. After that, for any menu type, it handles the journal, map,
 * weather and flights buttons. It ends with a single adapter.refresh(). The state rules live in
 * updateState, updateMapOfflineState and updateMapAssetsState, which change the button object in
 * place, and a button type absent from the adapter is simply skipped.
 */
package buttons

import button.ButtonAdapter
import app.itinerary.download.ItineraryTaskManager as DownloadItineraryTask
import app.itinerary.download.DownloadTask
import logging.AppLogger
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

fun updateButtons(itineraryHolder: ItineraryHolder, downloadTaskManager: ItineraryTaskManager, menuType: MenuType, adapter: ButtonAdapter) {
    val manager: DownloadItineraryTask? = itineraryHolder.getDownloadTask()
    // Without the itinerary's task manager no task can be read, so the error is logged and the
    // adapter is not refreshed.
    if (manager == null) {
        AppLogger.log(Exception("no DownloadItineraryTask"))
        return
    }
    when (menuType) {
        MenuType.MAIN -> {
            var task: DownloadTask
            var button: ButtonModel.BottomMenuButton?
            task = manager.getOrCreateTask("brief")
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.SUMMARY }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.GALLERY }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.DAILY }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            // Each later button reads a task named after its section, for example TRAVEL from
            // travel.
            task = manager.getOrCreateTask("travel")
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.TRAVEL }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            task = manager.getOrCreateTask("destination")
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.DESTINATION }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            task = manager.getOrCreateTask("inspiration")
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.INSPIRATION }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            task = manager.getOrCreateTask("directory")
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.DIRECTORY }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            task = manager.getOrCreateTask("vouchers")
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.VOUCHERS }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
            task = manager.getOrCreateTask("activities")
            if ((adapter.buttons.filterIsInstance<ButtonModel.BottomMenuButton>()
                    .find { it.type === ButtonType.ACTIVITIES }
                    .also { button = it })
                != null
            ) {
                updateState(task, button!!)
            }
        }
        // In the daily menu, every DAILY_DOCUMENTS button (filter, not find, so several may get
        // the same state) and the first ACCOMMODATION button follow the brief task.
        MenuType.DAILY -> {
            val task: DownloadTask = manager.getOrCreateTask("brief")
            val dailyDocuments = adapter.buttons
                .filterIsInstance<ButtonModel.BottomMenuButton>()
                .filter { it.type === ButtonType.DAILY_DOCUMENTS }
            val accommodation = adapter.buttons
                .filterIsInstance<ButtonModel.BottomMenuButton>()
                .find { it.type === ButtonType.ACCOMMODATION }
            if (accommodation != null) {
                updateState(task, accommodation)
            }
            dailyDocuments.forEach { button ->
                updateState(task, button)
            }
        }
        // Each attachment menu updates only the first attachment button of its kind, using the
        // task named after that section.
        MenuType.DIRECTORY -> {
            val task = manager.getOrCreateTask("directory")
            val directoryAttachment = adapter.buttons
                .filterIsInstance<ButtonModel.BottomMenuButton>()
                .find { it.type === ButtonType.DIRECTORY_ATTACHMENT }
            if (directoryAttachment != null) {
                updateState(task, directoryAttachment)
            }
        }
        MenuType.VOUCHERS -> {
            val task = manager.getOrCreateTask("vouchers")
            val voucherAttachment = adapter.buttons
                .filterIsInstance<ButtonModel.BottomMenuButton>()
                .find { it.type === ButtonType.VOUCHER_ATTACHMENT }
            if (voucherAttachment != null) {
                updateState(task, voucherAttachment)
            }
        }
        MenuType.ACTIVITIES -> {
            val task = manager.getOrCreateTask("activities")
            val activityAttachment = adapter.buttons
                .filterIsInstance<ButtonModel.BottomMenuButton>()
                .find { button -> button.type === ButtonType.ACTIVITY_ATTACHMENT }
            if (activityAttachment != null) {
                updateState(task, activityAttachment)
            }
        }
        else -> {
            // ignore
        }
    }
    // POSTS ignores progress: it shows Spinning while the journal task runs and Enabled at any
    // other time.
    var task: DownloadTask = manager.getOrCreateTask("journal")
    var button: ButtonModel.BottomMenuButton? = adapter.buttons
        .filterIsInstance<ButtonModel.BottomMenuButton>()
        .find { it.type === ButtonType.POSTS }
    button?.state = if (task.isRunning) ButtonState.Spinning else ButtonState.Enabled
    // MAP is set twice, first from mapOffline and then from mapAssets, so wherever both set a
    // state the assets result is the one that stays.
    task = manager.getOrCreateTask("mapOffline")
    button = adapter.buttons
        .filterIsInstance<ButtonModel.BottomMenuButton>()
        .find { it.type === ButtonType.MAP }
    button?.let {
        updateMapOfflineState(itineraryHolder, downloadTaskManager, task, it)
    }
    task = manager.getOrCreateTask("mapAssets")
    button = adapter.buttons
        .filterIsInstance<ButtonModel.BottomMenuButton>()
        .find { it.type === ButtonType.MAP }
    button?.let {
        updateMapAssetsState(itineraryHolder, downloadTaskManager, task.progress, it)
    }
    task = manager.getOrCreateTask("weather")
    button = adapter.buttons
        .filterIsInstance<ButtonModel.BottomMenuButton>()
        .find { it.type === ButtonType.WEATHER }
    button?.let {
        updateState(task, it)
    }
    task = manager.getOrCreateTask("flights")
    button = adapter.buttons
        .filterIsInstance<ButtonModel.BottomMenuButton>()
        .find { it.type === ButtonType.FLIGHTS }
    button?.let {
        updateState(task, it)
    }
    // Runs once after every state change, since the states were changed on the adapter's own
    // models.
    adapter.refresh()
}

/**
 * Returns the first BottomMenuButton whose type is identical to the given one, or null when none
 * matches.
 */
fun findButton(adapter: ButtonAdapter, type: ButtonType): ButtonModel.BottomMenuButton? =
    adapter.buttons
        .filterIsInstance<ButtonModel.BottomMenuButton>()
        .find { it.type === type }

// Progress values -4, -2, -1 and 100 are task status codes; any other value is a percentage.
fun updateMapAssetsState(
    itineraryHolder: ItineraryHolder,
    downloadTaskManager: ItineraryTaskManager,
    progress: Int,
    button: ButtonModel.BottomMenuButton
) {
    // -4 and -2 disable the button. For 100 and -1 the button becomes Enabled only when the
    // mapOffline task exists and is completed or not started; otherwise its state is left
    // unchanged. Any other value becomes a percentage, so 40 gives InProgress(40).
    when (progress) {
        -4 -> button.state = ButtonState.Disabled
        100 -> {
            val offlineTask = downloadTaskManager.findTaskItem(itineraryHolder.getItineraryId(), "mapOffline")
            if (offlineTask != null) {
                if (offlineTask.isCompleted || offlineTask.isNotStarted) {
                    button.state = ButtonState.Enabled
                }
            }
        }
        -2 -> button.state = ButtonState.Disabled
        -1 -> {
            val offlineTask = downloadTaskManager.findTaskItem(itineraryHolder.getItineraryId(), "mapOffline")
            if (offlineTask != null) {
                if (offlineTask.isCompleted || offlineTask.isNotStarted) {
                    button.state = ButtonState.Enabled
                }
            }
        }
        else -> button.state = ButtonState.InProgress(progress)
    }
}

fun updateMapOfflineState(
    itineraryHolder: ItineraryHolder,
    downloadTaskManager: ItineraryTaskManager,
    task: DownloadTask,
    button: ButtonModel.BottomMenuButton
) {
    val progress = task.progress
    // A null assetsTask makes the != true checks below pass, so a missing assets task counts as
    // not in progress.
    val assetsTask = downloadTaskManager.findTaskItem(itineraryHolder.getItineraryId(), "mapAssets")
    // All four status codes enable the button unless the assets download is in progress, in which
    // case the state stays as it was. Any other value means the offline download is active, so 30
    // gives Spinning.
    when (progress) {
        -4 -> {
            if (assetsTask?.isInProgress != true) {
                button.state = ButtonState.Enabled
            }
        }
        100 -> {
            if (assetsTask?.isInProgress != true) {
                button.state = ButtonState.Enabled
            }
        }
        -2 -> {
            if (assetsTask?.isInProgress != true) {
                button.state = ButtonState.Enabled
            }
        }
        -1 -> {
            if (assetsTask?.isInProgress != true) {
                button.state = ButtonState.Enabled
            }
        }
        else -> button.state = ButtonState.Spinning
    }
}

/**
 * Shared rule for buttons driven by a single task.
 */
fun updateState(task: DownloadTask, button: ButtonModel.BottomMenuButton) {
    // For -4 and -2, only DAILY, SUMMARY, ACCOMMODATION and DAILY_DOCUMENTS stay Enabled and every
    // other type is Disabled. 100 always enables. -1 shows InProgress while the task runs and
    // Enabled otherwise. Any other progress gives InProgress when the task is running or waiting
    // for its first run, and Disabled otherwise, so progress 55 on a stopped task that is not
    // waiting gives Disabled.
    when (task.progress) {
        -4 -> button.state =
            if (arrayOf(
                    ButtonType.DAILY,
                    ButtonType.SUMMARY,
                    ButtonType.ACCOMMODATION,
                    ButtonType.DAILY_DOCUMENTS
                ).contains(button.type)
            ) ButtonState.Enabled else ButtonState.Disabled
        100 -> button.state = ButtonState.Enabled
        -2 -> button.state =
            if (arrayOf(
                    ButtonType.DAILY,
                    ButtonType.SUMMARY,
                    ButtonType.ACCOMMODATION,
                    ButtonType.DAILY_DOCUMENTS
                ).contains(button.type)
            ) ButtonState.Enabled else ButtonState.Disabled
        -1 -> button.state = if (task.isRunning) ButtonState.InProgress(task.progress) else ButtonState.Enabled
        else -> button.state = if (task.isRunning || task.waitingForFirstRun) ButtonState.InProgress(task.progress) else ButtonState.Disabled
    }
}
