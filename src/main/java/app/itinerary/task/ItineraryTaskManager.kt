/*
 * Keeps one download-progress record per itinerary in memory and stores the whole list as JSON in
 * SharedPreferences after most changes. The constructor restores the saved list, so a new instance
 * starts from the last stored state. The @Synchronized mutators find the record with findTask,
 * change one typed subtask, then send a local broadcast and save. Failures also go out as EventBus
 * ErrorEvents. Listeners subclass TaskProgressReceiver and register it with progressFilter to hear
 * about a single itinerary.
 */
package app.itinerary.task

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.itinerary.download.DownloadTask
import app.itinerary.download.ItineraryTaskManager as ItineraryTask
import app.storage.CacheCleaner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import events.ErrorEvent
import events.ErrorEvent.ErrorType
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse

class ItineraryTaskManager(private val preferences: SharedPreferences,
                           private val gson: Gson,
                           private val localBroadcastManager: LocalBroadcastManager,
                           private val internalFileUtils: CacheCleaner) {

    companion object {

        /**
         * A single shared filter, built once in the companion init, that matches only
         * ACTION_PROGRESS broadcasts.
         */
        private val PROGRESS_FILTER : IntentFilter

        val progressFilter: IntentFilter
            get() = PROGRESS_FILTER

        /**
         * Returns -1 when the intent carries no itinerary id extra.
         */
        fun getItineraryId(intent: Intent): Long = intent.getLongExtra(EXTRA_ITINERARY_ID, -1L)

        private const val ACTION_PROGRESS = "ACTION_PROGRESS"
        private const val EXTRA_ITINERARY_ID = "EXTRA_ITINERARY_ID"
        private const val SERIALIZED_TASK_LIST_KEY = "serialized_task_list_key"

        init {
            PROGRESS_FILTER = IntentFilter(ACTION_PROGRESS)
        }
    }

    /**
     * ensureTask, addTask and updateFromResponse replace an existing entry for an id rather than
     * adding a second one.
     */
    val tasks = ArrayList<ItineraryTask>()

    init {
        // Runs during construction, so preferences and gson must already be usable when the
        // manager is built.
        restoreTasks()
    }

    /**
     * The broadcast carries only the itinerary id, so receivers must read the current state back
     * through findTask or findTaskItem. An error event is posted only when the task reports
     * failure and is not running. A cancelled task gets NETWORK; any other failure gets GENERAL.
     */
    private fun broadcastProgress(task: DownloadTask, itineraryId: Long, running: Boolean) {
        localBroadcastManager.sendBroadcast(Intent(ItineraryTaskManager.ACTION_PROGRESS).putExtra(ItineraryTaskManager.EXTRA_ITINERARY_ID, itineraryId))

        AppLogger.log(ItineraryTaskManager::class.java, "DIT#${itineraryId} $task")

        if(task.isFailed && !running) {
            val error = task.error
            val errorEvent =
                    if(task.isCancelled) ErrorEvent(ErrorType.NETWORK, task.type, error?.message)
                    else ErrorEvent(ErrorType.GENERAL, task.type, error?.message)

            EventBus.getDefault().post(errorEvent)
        }
    }

    fun clearTasks() {
        tasks.clear()
    }

    fun failTask(itineraryId: Long, taskType: String) {
        // Progress -1 is stored as is, because updateTaskProgress rewrites only values below -1.
        updateTaskProgress(itineraryId, taskType, -1)
    }

    /**
     * Linear scan that returns the first record with a matching id, or null. When the list is
     * empty, 0..-1 is an empty range.
     */
    @Synchronized fun findTask(itineraryId: Long): ItineraryTask? {
        var task: ItineraryTask? = null

        for(i in 0..tasks.size -1) {
            val indexedTask = tasks[i]

            if(itineraryId == indexedTask.itineraryId) {
                task = indexedTask
                break
            }
        }

        return task
    }

    /**
     * Returns getOrCreateTask's result for the found record, or null only when no record exists
     * for the id.
     */
    @Synchronized fun findTaskItem(itineraryId: Long, taskType: String): DownloadTask? {
        var taskProgress: DownloadTask? = null

        val task = findTask(itineraryId)

        if(task != null) {
            taskProgress = task.getOrCreateTask(taskType)
        }

        return taskProgress
    }

    /**
     * Reads the JSON written by saveTasks, using a TypeToken so Gson knows the generic element
     * type. Restored entries are appended to the current list. Nothing happens when the key is
     * absent.
     */
    fun restoreTasks() {
        val serializedTaskList = preferences.getString(SERIALIZED_TASK_LIST_KEY, null)

        if(serializedTaskList != null) {
            val taskListType = object : TypeToken<ArrayList<ItineraryTask>>() {}.type
            val restoredTaskList = gson.fromJson<ArrayList<ItineraryTask>>(serializedTaskList, taskListType)

            tasks.addAll(restoredTaskList)

            AppLogger.log(ItineraryTaskManager::class.java, "initialized with $serializedTaskList")
        }
    }

    /**
     * First gathers every "mapOffline" subtask across all records, then resets each one to
     * progress -1 and clears its completion flag. After that it deletes the stored map files
     * through CacheCleaner.
     */
    fun clearOfflineMaps() {
        val offlineTasks = ArrayList<DownloadTask>()

        for(itineraryTask in tasks) {
            val previousOfflineMapTasks = itineraryTask.tasks?.filter {
                it.type == "mapOffline"
            } ?: emptyList()

            offlineTasks.addAll(previousOfflineMapTasks)
        }

        for(offlineMapTask in offlineTasks) {
            offlineMapTask.downloadCompletedAtLeastOnce = false
            offlineMapTask.progress = -1
        }

        internalFileUtils.clearOfflineMaps()
    }

    fun startTask(itineraryId: Long, taskType: String) {
        // Progress 0 marks the subtask as started.
        updateTaskProgress(itineraryId, taskType, 0)
    }

    fun saveTasks() {
        // Serializes the entire list on every call. apply() writes the preferences asynchronously.
        val serializedTasks = gson.toJson(tasks)

        if(serializedTasks != null) {
            preferences.edit()
                    .putString(SERIALIZED_TASK_LIST_KEY, serializedTasks)
                    .apply()
        }
    }

    /**
     * An existing record is replaced at the same index, which keeps the list order but drops its
     * previous subtasks.
     */
    @Synchronized fun ensureTask(itineraryId: Long) {
        val task = findTask(itineraryId)

        if(task == null) {
            tasks.add(ItineraryTask.createEmpty(itineraryId))
        }
        else {
            val taskIndex = tasks.indexOf(task)
            tasks[taskIndex] = ItineraryTask.createEmpty(itineraryId)
        }

        saveTasks()
    }

    /**
     * Returns with no broadcast and no save when the stored progress already equals the new value.
     * For the five listed types, a value below -1 counts as a finished download. Example:
     * "journal" receives -5 for the first time. The completion flag becomes true, a GENERAL
     * ErrorEvent is posted, and 100 is stored. A second -5 still differs from the stored 100, so
     * the code broadcasts and saves again, but posts no new event because the flag is already set.
     */
    @Synchronized fun updateTaskProgress(itineraryId: Long, taskType: String, progress: Int, throwable: Throwable? = null) {
        val itinerary = findTask(itineraryId)

        if(itinerary != null) {
            val taskProgress = itinerary.getOrCreateTask(taskType)

            if(throwable != null) {
                taskProgress.error = throwable
            }

            if(taskProgress.progress != progress) {

                // Offline maps only record completion at 100; any other value is stored unchanged.
                if(taskType == "mapOffline" && progress == 100) {
                    taskProgress.downloadCompletedAtLeastOnce = true
                }

                when(taskType) {
                    "destination", "journal", "travel", "mapAssets", "weather" -> {

                        if(!taskProgress.downloadCompletedAtLeastOnce) {

                            if(progress < -1 || progress == 100) {
                                taskProgress.downloadCompletedAtLeastOnce = true

                                // A weather failure still marks the subtask complete but posts no
                                // error event.
                                if(progress < -1 && taskType != "weather") {
                                    EventBus.getDefault().post(ErrorEvent(ErrorType.GENERAL, taskType, throwable?.message))
                                }
                            }
                        }

                        // Errors below -1 are shown as finished
                        when {
                            progress < -1 -> taskProgress.progress = 100
                            else -> taskProgress.progress = progress
                        }
                    }
                    else -> taskProgress.progress = progress
                }

                // The record is updated first, then listeners are told, then the list is stored,
                // so a receiver reading the state back sees the new value.
                itinerary.replaceTask(taskProgress)
                broadcastProgress(taskProgress, itineraryId, taskProgress.isInProgress)
                saveTasks()
            }
        }
        else {
            // An unknown itinerary is only logged; nothing is created, broadcast or saved.
            AppLogger.logException(Exception("itineraryTask does not exist $taskType"))
        }
    }

    /**
     * The broadcast uses the passed running flag. Setting it to false on a failed subtask
     * therefore posts the error event.
     */
    @Synchronized fun updateTaskFlag(itineraryId: Long, taskType: String, running: Boolean) {
        val itinerary = findTask(itineraryId)

        if(itinerary != null) {
            val taskProgress = itinerary.getOrCreateTask(taskType)

            taskProgress.isRunning = running

            itinerary.replaceTask(taskProgress)

            broadcastProgress(taskProgress, itineraryId, running)
            saveTasks()
        }
        else {
            AppLogger.logException(Exception("itineraryTask does not exist $taskType"))
        }
    }

    /**
     * Builds a full record from the given content flags, replacing any existing record at the same
     * index, then saves.
     */
    @Synchronized fun addTask(itineraryId: Long, isSharedItinerary: Boolean, containsOfflineMaps: Boolean, containsJournal: Boolean) {
        val task = findTask(itineraryId)

        if(task == null) {
            tasks.add(ItineraryTask.createFull(itineraryId, isSharedItinerary, containsOfflineMaps, containsJournal))
        }
        else {
            val taskIndex = tasks.indexOf(task)
            tasks[taskIndex] = ItineraryTask.createFull(itineraryId, isSharedItinerary, containsOfflineMaps, containsJournal)
        }

        saveTasks()
    }

    /**
     * Rebuilds the record from the server response, appending it or replacing it in place. It then
     * broadcasts every subtask and saves. The !! throws if the built record has a null subtask
     * list.
     */
    @Synchronized fun updateFromResponse(itineraryResponse: ItineraryResponse) {

        var task = findTask(itineraryResponse.id)

        if(task == null) {
            task = ItineraryTask.createFromResponse(itineraryResponse)
            tasks.add(task)
        }
        else {
            val taskIndex = tasks.indexOf(task)
            task = ItineraryTask.createFromResponse(itineraryResponse)
            tasks[taskIndex] = task
        }

        for(taskItem in task.tasks!!) {
            broadcastProgress(taskItem, itineraryResponse.id, taskItem.isInProgress)
        }

        saveTasks()
    }

    /**
     * Ignores progress broadcasts for other itineraries and calls onTaskReceived only when the id
     * matches.
     */
    abstract class TaskProgressReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if(ItineraryTaskManager.getItineraryId(intent) == itineraryId) {
                onTaskReceived()
            }
        }

        abstract val itineraryId: Long
        abstract fun onTaskReceived()
    }
}
