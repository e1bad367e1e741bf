/*
 * Base activity that shows an event-bus notification as one modal dialog at a time, and removes
 * itineraries when told to. It registers with the default EventBus in onResume and unregisters in
 * onPause, so its MAIN-thread subscribers only fire while the screen is in front. Each dialog
 * handler passes its text and button actions to showNotificationDialog; the buttons delete
 * notification rows, mark messages read or start other screens. Itinerary removal runs
 * deleteItinerary, then refreshItineraryById, then handleItineraryChange, doing database work on
 * the io scheduler and navigation on the main thread. Every subscription goes into disposables,
 * which onDestroy disposes.
 */
package app.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import app.background.ReferenceCodeStore
import app.db.Itinerary
import app.events.ClearAppDataEvent
import app.events.DeleteCurrentItineraryEvent
import app.events.ItineraryRefreshEvent
import app.itinerary4.AppDataResetter
import app.itinerary4.EntryState
import app.itinerary4.ItineraryRemover
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorkerManager
import logging.AppLogger
import events.FlightReminderEvent
import app.events.FlightUpdateEvent
import app.events.MessagingEvent
import app.events.NotificationEvent
import app.events.OverlayNotificationEvent
import events.SingleNotificationEvent
import app.res.ResourceIdsPrimary
import app.screen.ScreenContext
import injection.AnalyticsLogger
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.DisplayDimensions
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.messages.threads.MessagingThreadsActivity

/**
 * Base activity that shows a dialog for each notification event it receives
 */
abstract class NotificationActivity protected constructor() : ScreenContext() {

    /**
     * Holds every Rx subscription started here, and is public so subclasses can add their own.
     * After onDestroy disposes it, a CompositeDisposable disposes anything added to it straight
     * away, and add returns false.
     */
    @JvmField
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * The dialog on screen, if any. showNotificationDialog dismisses it before showing a new one,
     * so at most one of these dialogs is visible, and onDestroy dismisses it.
     */
    private var dialog: AlertDialog? = null

    @Inject
    lateinit var referenceHistoryService: ReferenceHistoryService
    @Inject
    lateinit var userSession: ReferenceCodeStore
    @Inject
    lateinit var itineraryDeletionManager: ItineraryRemover
    @Inject
    lateinit var syncManager: SyncJournalWorkerManager
    @Inject
    lateinit var itineraryHolder: ItineraryHolder
    @Inject
    lateinit var galsatiaDatabase: GalsatiaDatabase
    @Inject
    lateinit var firebaseManager: AnalyticsLogger
    @Inject
    lateinit var appDataCleaner: AppDataResetter
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var baseApp: BaseApp

    init {
        // Injected from the app component once a context is available, before onCreate runs.
        addOnContextAvailableListener {
            ((application as app.di.DiApplication).generatedComponent() as app.di.AppComponent).injectNotificationActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        baseApp = application as BaseApp
        // The injected fields are usable here because the context-available listener in init
        // injects them before onCreate runs.
        firebaseManager.initialize()

        DisplayDimensions
                .observeRootView(findViewById<View>(android.R.id.content))
    }

    /**
     * Subscribes to the current itinerary stream and starts removal only for emissions whose
     * refNumber equals refCode; others are ignored. If the stream keeps emitting, this
     * subscription stays alive until onDestroy, so a later matching emission would start removal
     * again.
     */
    fun deleteItinerary(refCode: String) {
        disposables.add(
                itineraryHolder.getItineraryObservable()
                        .subscribe(
                                { itinerary -> // Delete only if the current itinerary has the given reference code
                                    if (itinerary.refNumber == refCode) {
                                        refreshItineraryById(refCode, itinerary)
                                    }
                                },
                                { throwable -> AppLogger.logError(throwable) }
                        )
        )
    }


    /**
     * Maybe.fromCallable completes without emitting when the DAO returns null, so a code with no
     * stored row does nothing. Otherwise the stored row and the current itinerary are handed to
     * handleItineraryChange, still on io.
     */
    fun refreshItineraryById(refCode: String, itinerary: Itinerary) {
        disposables.add(
                Maybe.fromCallable<Itinerary> { galsatiaDatabase.itineraryDao.getItineraryByReference(refCode) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(
                                { alert -> handleItineraryChange(alert, itinerary) },
                                { throwable -> AppLogger.logError(throwable) }
                        )
        )
    }

    /**
     * alert is the stored row being removed and itinerary is the one currently held. If their ids
     * differ, the result is forced to BackgroundEntryRemoved and nothing navigates; otherwise
     * resolveLastLogged maps the removal result to a state. Example: removing id 7 while id 3 is
     * held gives BackgroundEntryRemoved, while removing id 3 depends on what resolveLastLogged
     * returns.
     */
    fun handleItineraryChange(alert: Itinerary, itinerary: Itinerary) {
        disposables.add(
                itineraryDeletionManager.buildRemovalSingle(
                        alert.id,
                        alert.refNumber
                ).map { next -> if (alert.id != itinerary.id) EntryState.BackgroundEntryRemoved
                else itineraryDeletionManager.resolveLastLogged(next) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ messages ->
                            AppLogger.log("Itinerary removed: ${alert.refNumber}")

                            // Each navigating branch starts the next screen and then finishes this
                            // one. LastEntryRemoved and ErrorState both go to login with the task
                            // cleared.
                            when (messages) {
                                EntryState.BackgroundEntryRemoved -> {}

                                EntryState.LastEntryRemoved -> {
                                    LoginActivity.startClearTask(this)
                                    finish()
                                }

                                is EntryState.PreviousEntryIsInspiration -> {
                                    InspirationsActivity.startAsMain(this, messages.refCode)
                                    finish()
                                }

                                is EntryState.PreviousEntryIsItinerary -> {
                                    MainActivity.Navigator.start(this, false, true)
                                    finish()
                                }

                                EntryState.ErrorState -> {
                                    LoginActivity.startClearTask(this)
                                    finish()
                                }
                            }
                        }, {
                            AppLogger.logError(it)
                        }))
    }

    /**
     * Deletes the notification row with this id, then, through andThen, marks that notification's
     * messages read, all on io. The returned Boolean only says whether disposables accepted the
     * subscription. It is false after onDestroy.
     */
    fun deleteItineraryById(itineraryId: Long): Boolean {
        return disposables.add(
                galsatiaDatabase.notificationDao.deleteById(itineraryId)
                        .andThen(galsatiaDatabase.messageDao.markNotificationMessagesRead(itineraryId))
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                {},
                                { throwable -> AppLogger.logError(throwable) }
                        )
        )
    }

    /**
     * Marks a whole message thread read on io. Only the messaging dialog's dismiss button uses it,
     * in place of deleting a notification row.
     */
    private fun markThreadReadAsync(threadId: Long): Boolean {
        return disposables.add(galsatiaDatabase.messageDao.markThreadRead(threadId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {},
                        { throwable -> AppLogger.logError(throwable) }
                )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearAppDataEvent(event: ClearAppDataEvent) {
        // Runs the reset off the main thread, then clears the task to login and finishes. If the
        // reset throws, the error is only logged and the user stays on this screen.
        disposables.add(
                Single.fromCallable { appDataCleaner.resetAppData() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ _ ->
                            LoginActivity.startClearTask(this)
                            finish()
                        },
                                { throwable -> AppLogger.logError(throwable) }
                        )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCurrentItineraryEvent(event: DeleteCurrentItineraryEvent) {
        deleteItinerary(event.refCode)
    }

    /**
     * Dismisses the dialog before the window goes away. Then it disposes the subscriptions so that
     * pending database or navigation callbacks don't run against a destroyed activity.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
        disposables.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onFlightReminderReceived(flightReminderEvent: FlightReminderEvent) {
        // Both buttons delete the payload's notification record. Only the positive button also opens
        // the flight details.
        showNotificationDialog(
                flightReminderEvent.payload.text,
                positiveResId = ResourceIdsPrimary.openLabel,
                positiveAction = {
                    deleteItineraryById(flightReminderEvent.payload.notificationId)
                    FlightDetailsActivity.launch(this, flightReminderEvent.payload.flightId)
                },
                neutralAction = {
                    deleteItineraryById(flightReminderEvent.payload.notificationId)
                }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onFlightUpdateNotificationReceived(flightUpdateEvent: FlightUpdateEvent) {
        // The buttons work as for flight reminders: both delete the notification row, and only the
        // positive button also opens flight details.
        showNotificationDialog(
                flightUpdateEvent.payload.text,
                positiveResId = ResourceIdsPrimary.openLabel,
                positiveAction = {
                    deleteItineraryById(flightUpdateEvent.payload.notificationId)
                    FlightDetailsActivity.launch(this, flightUpdateEvent.payload.flightId)
                },
                neutralAction = {
                    deleteItineraryById(flightUpdateEvent.payload.notificationId)
                }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItineraryRefresh(itineraryRefreshEvent: ItineraryRefreshEvent) {
        // Only error code 410 leads to removal; every other code returns without doing anything.
        if (itineraryRefreshEvent.errorCode != 410) {
            return
        }
        deleteItinerary(itineraryRefreshEvent.refCode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessagingNotificationReceived(messagingNotificationEvent: MessagingEvent) {
        // The positive button opens the message list directly when the event's itinerary is the
        // one currently held, and otherwise opens the thread list. It neither deletes nor marks
        // anything. Dismiss marks the thread read.
        showNotificationDialog(
                messagingNotificationEvent.title,
                positiveResId = ResourceIdsPrimary.showMessagesLabel,
                positiveAction = {
                    if (itineraryHolder.getItineraryId() == messagingNotificationEvent.itineraryId) {
                        MessagesActivity.start(this)
                    } else {
                        MessagingThreadsActivity.start(this, true)
                    }
                },
                neutralAction = {
                    markThreadReadAsync(messagingNotificationEvent.threadId)
                }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNotificationReceived(notificationEvent: NotificationEvent) {
        // Routes the positive button like a messaging event, but dismiss deletes the notification
        // row by notificationId instead of marking a thread read.
        showNotificationDialog(
                notificationEvent.title,
                positiveResId = ResourceIdsPrimary.showMessagesLabel,
                positiveAction = {
                    if (itineraryHolder.getItineraryId() == notificationEvent.itineraryId) {
                        MessagesActivity.start(this)
                    } else {
                        MessagingThreadsActivity.start(this, true)
                    }
                },
                neutralAction = {
                    deleteItineraryById(notificationEvent.notificationId)
                }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow goes through navigation() instead of the default menu handling.
        if (item.itemId == android.R.id.home) {
            navigation().navigateUp()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onOverlayNotificationReceived(overlayNotificationEvent: OverlayNotificationEvent) {
        // Passes the overlay title and a null positive label, so showNotificationDialog adds no
        // positive button itself, and configure decides instead.
        showNotificationDialog(
                overlayNotificationEvent.title,
                ResourceIdsPrimary.overlayNotificationTitle,
                null,
                null,
                neutralAction = {
                    deleteItineraryById(overlayNotificationEvent.notificationId)
                },
                configure = { builder ->
                    if (this is InspirationsActivity &&
                            getCurrentInspiration()?.id == overlayNotificationEvent.inspirationId
                    ) {
                        // The inspiration is already on screen, so the row is deleted while the
                        // dialog is being built, and the dialog shows only Dismiss.
                        deleteItineraryById(overlayNotificationEvent.notificationId)
                    } else {
                        // The inspiration is not shown yet, so offer to open it
                        builder.setPositiveButton(getString(ResourceIdsPrimary.openLabel)) { _, _ ->
                            AppLogger.log(builder::class.java, "Overlay view clicked")
                            deleteItineraryById(overlayNotificationEvent.notificationId)
                            InspirationsActivity.startAsChild(
                                    this,
                                    overlayNotificationEvent.referenceCode
                            )
                        }
                    }
                }
        )
    }

    /**
     * Events posted while paused are not delivered to this activity, because it is no longer
     * registered.
     */
    override fun onPause() {
        super.onPause()
        baseApp.onAppBackground()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        baseApp.onAppForeground()
        // Cancels the system notification with this fixed id each time the activity comes to the
        // front.
        NotificationManagerCompat.from(this).cancel(99600)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSingleNotificationReceived(singleNotificationEvent: SingleNotificationEvent) {
        // The label depends on the payload url. With a url, the positive button deletes the row by
        // payload.id and opens the url. Without one, it routes like a message notification and
        // keeps the row.
        showNotificationDialog(
                singleNotificationEvent.payload.title,
                positiveResId = if (singleNotificationEvent.payload.url != null) ResourceIdsPrimary.openLabel else ResourceIdsPrimary.showMessagesLabel,
                positiveAction = {
                    val url = singleNotificationEvent.payload.url
                    when {
                        url != null -> {
                            deleteItineraryById(singleNotificationEvent.payload.id)
                            openUrl(this, url.toString())
                        }
                        itineraryHolder.getItineraryId() == singleNotificationEvent.itineraryId ->
                            MessagesActivity.start(this)
                        else ->
                            MessagingThreadsActivity.start(this, true)
                    }
                },
                neutralAction = {
                    deleteItineraryById(singleNotificationEvent.payload.id)
                }
        )
    }

    /**
     * Shows a dialog that cannot be cancelled. The title defaults to notificationTitle, the
     * positive button is added only when positiveResId is non-null, and the neutral Dismiss button
     * is always added. Dismiss runs neutralAction, then closes the dialog.
     */
    private fun showNotificationDialog(
            message: String,
            @StringRes title: Int = ResourceIdsPrimary.notificationTitle,
            @StringRes positiveResId: Int?,
            positiveAction: (() -> Unit)?,
            neutralAction: () -> Unit,
            configure: ((AlertDialog.Builder) -> Unit)? = null
    ) {

        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(title))
        builder.setMessage(message)

        if (positiveResId != null) {
            builder.setPositiveButton(positiveResId) { _, _ -> positiveAction?.invoke() }
        }

        builder.setNeutralButton(ResourceIdsPrimary.dismissLabel) { dialog, _ ->
            neutralAction()

            // Dismiss the dialog
            dialog.dismiss()
        }
        // Runs after the default buttons are set, so a positive button set inside configure
        // replaces any set above.
        configure?.invoke(builder)

        // Back presses and outside touches don't close the dialog, so the user must choose a
        // button, and Dismiss is always there.
        builder.setCancelable(false)

        // A newer event replaces the dialog already on screen, and the old dialog's button actions
        // never run.
        dialog?.dismiss()
        dialog = null

        dialog = builder.show()
    }
}
