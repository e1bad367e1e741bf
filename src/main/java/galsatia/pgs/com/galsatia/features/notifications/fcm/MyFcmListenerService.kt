/*
 * Handles incoming push messages: it reads the payload's "type" and optional "galsatiaId", looks
 * up the matching itinerary, then runs one branch per type. Each branch writes notification and
 * message rows through the injected database, logs analytics events and queues background
 * refreshes through the scheduler. Where the user should see something, it posts an EventBus event
 * when the app is in the foreground and shows a system notification otherwise. The private helpers
 * insert notification rows and return their ids, and message rows then point to those ids through
 * notificationId, so each notification row is written before its message rows.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import notifications.SystemNotificationHelper
import app.background.ReferenceCodeStore
import app.db.Itinerary
import app.db.ItineraryType
import app.db.Message
import app.db.MessageType
import app.db.Notification2
import app.documents.ForegroundTracker
import app.documents.createItinerary
import app.events.FlightUpdateEvent
import app.events.OverlayNotificationEvent
import app.events.MessagingEvent
import app.events.NotificationData2
import app.events.NotificationEvent
import logging.AppLogger
import app.login.NetworkMonitor
import app.utils.NumberParsing
import com.google.firebase.messaging.RemoteMessage
import injection.AnalyticsLogger
import injection.HiltFcmService
import java.sql.SQLException
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Push receiver. onMessageReceived is the single entry point, and the private helpers below are
 * called only from it. Every injected field is lateinit, so reading one before injection has
 * filled it throws UninitializedPropertyAccessException.
 */
class MyFcmListenerService : HiltFcmService() {

    companion object {
        /**
         * Matches the action "ACTION_ITINERARY_UPDATE". It is kept on the companion so it can be
         * read without a service instance.
         */
        val ITINERARY_UPDATE_FILTER = IntentFilter("ACTION_ITINERARY_UPDATE")
    }

    @Inject
    lateinit var systemNotificationHelper: SystemNotificationHelper

    @Inject
    lateinit var galsatiaDatabase: GalsatiaDatabase

    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var serviceStarter: ItineraryWorkScheduler

    /**
     * Read only by notifyInspirationUpdate, which uses it to find the itinerary for the last
     * stored reference code.
     */
    @Inject
    lateinit var lastLoggedHolder: ReferenceCodeStore

    override fun onNewToken(token: String) {
    }

    override fun onMessageReceived(message: RemoteMessage) {
        AppLogger.debug(MyFcmListenerService::class.java, "Received push notification.")

        val data = message.data
        // A null or unknown type matches no guarded branch and ends in the else branch, which logs
        // the whole payload.
        val notificationType = data["type"]
        val galsatiaId = data["galsatiaId"]
        // Stays null when galsatiaId is missing or empty, because no lookup runs then. Branches
        // that need an itinerary then fall through to the else branch.
        var itinerary: Itinerary? = null

        // A non-numeric galsatiaId or a database error returns before any branch runs, so even types
        // that never use the itinerary, such as OVERLAY or MESSAGING, are dropped.
        if (!galsatiaId.isNullOrEmpty()) {
            val galsatiaIdNumber: Long
            try {
                galsatiaIdNumber = galsatiaId.toLong()
            } catch (e: NumberFormatException) {
                AppLogger.logException(Exception("Wayfarer id was not a number"))
                return
            }

            try {
                itinerary = galsatiaDatabase.itineraryDao.getItinerary(galsatiaIdNumber)
            } catch (e: SQLException) {
                AppLogger.logException(e)
                return
            }
        }

        when {
            // The when picks the first condition that holds, in order. A FLIGHT-ALERTS push whose
            // itinerary was not found does not match here and ends up logged as unhandled.
            notificationType == "FLIGHT-ALERTS" && itinerary != null -> {
                AppLogger.debug(MyFcmListenerService::class.java, "Received flights update request.")

                // The analytics event and the refresh are queued before handleFlightNotification
                // runs. Both therefore happen even when that method returns early for missing text
                // or a bad flight id.
                firebaseManager.logEvent(
                    R.string.push_category,
                    R.string.push_action_flights,
                    itinerary.destination
                )

                // Prepare for the flights refresh.
                serviceStarter.enqueueFlightsRefresh(itinerary.id)

                // Handle the notification.
                handleFlightNotification(data, itinerary)
            }

            // The guard checks only "uuid". A galsatiaId lookup may already have run, but the
            // itinerary used below comes only from the reference.
            notificationType == "MESSAGING" && data["uuid"] != null -> {
                AppLogger.debug(MyFcmListenerService::class.java, "Received message.")

                // A missing text is stored and shown as an empty string instead of skipping the
                // message.
                val text = data["notificationText"] ?: ""
                var insertId: Long? = null
                var referenceId: Long? = null

                try {
                    // The "!!" holds because the branch guard checked "uuid" for null. The
                    // itinerary found by reference replaces any itinerary found through galsatiaId.
                    itinerary = galsatiaDatabase.itineraryDao.findItineraryByReference(data["uuid"]!!)

                    // If no itinerary matches the reference, no row is written and nothing is
                    // shown to the user.
                    if (itinerary != null) {
                        referenceId = itinerary.id

                        insertId = galsatiaDatabase.messageDao.insertMessage(
                            Message(
                                itineraryId = referenceId,
                                text = text,
                                backendId = data["entryId"] as String?,
                                type = MessageType.RECEIVED,
                                timestamp = parseSentAt(data),
                                isRead = false
                            )
                        )
                    }
                } catch (e: SQLException) {
                    AppLogger.logException(e)
                }

                // Both ids must be set. A failed insert leaves insertId null, so no event and no
                // system notification appear for a message that was not stored.
                if (referenceId != null && insertId != null) {
                    // Foreground state comes from the BaseApp flag. In the foreground an event is
                    // posted to open screens, and in the background a system notification is
                    // shown.
                    if ((application as BaseApp).inForeground) {
                        EventBus.getDefault()
                            .post(MessagingEvent(referenceId, referenceId, text))
                    } else {
                        systemNotificationHelper.showMessageNotification(referenceId, text)
                    }
                }
            }

            (notificationType == "UPDATE" || notificationType == "NOTIFY") && itinerary != null -> {
                AppLogger.debug(
                    MyFcmListenerService::class.java,
                    "Received $notificationType type push with id: ${itinerary.id}."
                )

                // Only UPDATE logs this itinerary event. NOTIFY is logged only below, and only
                // when it carries text.
                if (notificationType == "UPDATE") {
                    firebaseManager.logEvent(
                        R.string.push_category,
                        R.string.push_action_itinerary,
                        data["referenceNumber"]
                    )
                }

                // Handle the notification.
                val itineraryType =
                    if (notificationType == "NOTIFY") ItineraryType.NOTIFY else ItineraryType.FORCE_UPDATE
                var insertId: Long? = null

                val text = data["notificationText"]
                // An empty or missing text skips the database writes, the analytics event and the
                // display. For UPDATE, the refresh further down is still queued.
                if (!text.isNullOrEmpty()) {
                    try {
                        // If insertNotification throws, insertId stays null and no message is
                        // written. If it returns an id, for example 42, and insertMessage then
                        // throws, insertId is still 42, so the user is still notified.
                        insertId = insertNotification(itineraryType, text, itinerary.id)
                        galsatiaDatabase.messageDao.insertMessage(
                            Message(
                                itineraryId = itinerary.id,
                                notificationId = insertId,
                                text = text,
                                backendId = null,
                                type = MessageType.NOTIFICATION,
                                timestamp = parseSentAt(data),
                                isRead = false
                            )
                        )
                    } catch (e: SQLException) {
                        AppLogger.logException(e)
                    }

                    // This runs whether or not the database writes above succeeded.
                    firebaseManager.logEvent(
                        R.string.push_notification_category,
                        if (itineraryType == ItineraryType.NOTIFY)
                            R.string.push_action_notification else R.string.push_action_forceUpdate,
                        itinerary.destination + ", \"" + text + "\""
                    )

                    if (insertId != null) {
                        if ((application as BaseApp).inForeground) {
                            EventBus.getDefault().post(
                                NotificationEvent(
                                    text,
                                    insertId,
                                    itinerary.id
                                )
                            )
                        } else {
                            systemNotificationHelper.showItineraryNotification(itinerary.id, text)
                        }
                    }
                }

                // Prepare for the itinerary refresh.
                if (notificationType == "UPDATE") {
                    // An itinerary without a nesting configuration gets a plain refresh keyed by
                    // its reference number. Otherwise a forced, parent-only refresh that is aware
                    // of nestings is queued.
                    if (itinerary.currentNestingConfiguration == null) {
                        serviceStarter.enqueueItineraryRefresh(
                            "ITINERARY_REF_NUMBER_KEY" to itinerary.refNumber
                        )
                    } else {
                        serviceStarter.enqueueItineraryRefreshWithNestings(
                            refNumber = itinerary.refNumber,
                            forceRefresh = true,
                            parentOnly = true
                        )
                    }
                }
            }

            // This branch needs no itinerary. Even so, a non-numeric galsatiaId in the same
            // payload has already caused an early return.
            notificationType == "OVERLAY" -> {
                val overlayIdStr = data["overlayId"]

                if (overlayIdStr.isNullOrEmpty()) {
                    AppLogger.logException(Exception("No overlay id passed"))
                    return
                }

                val inspirationId: Long
                try {
                    inspirationId = overlayIdStr.toLong()
                } catch (e: NumberFormatException) {
                    AppLogger.logException(Exception("Overlay id was not a number"))
                    return
                }

                AppLogger.debug(
                    MyFcmListenerService::class.java,
                    "Received inspiration update request with id: $inspirationId."
                )

                showDebugToast()

                // An unknown overlay id makes this return null. The branch then does nothing more
                // and logs nothing.
                val inspiration = galsatiaDatabase.tripDao.findTrip(inspirationId)
                if (inspiration != null) {
                    val text = data["notificationText"] ?: ""
                    val sentAt = parseSentAt(data)

                    // Add overlay notification to the DB.
                    val overlayId = try {
                        // If this insert fails, the method returns before any child messages,
                        // events or refreshes, because they all need the overlay row's id.
                        insertOverlayItem(inspiration.id, text, sentAt)
                    } catch (e: SQLException) {
                        AppLogger.logException(e)
                        return
                    }

                    // Get itineraries related to this overlay and add notification log
                    val children = galsatiaDatabase.itineraryDao.getItineraryChildren(inspiration.id)
                    // Children of type INSPIRATION get no message log, but the refresh loop below
                    // uses the unfiltered list. With children [A inspiration, B, C], B and C get
                    // messages, and A, B and C are all refreshed.
                    val childItineraries =
                        children.filter { it.type != Itinerary.ItineraryType.INSPIRATION }

                    for (child in childItineraries) {
                        try {
                            // A failure for one child is logged and the loop goes on with the
                            // remaining children.
                            addNotificationEntry(child.id, overlayId, text, sentAt)
                        } catch (e: SQLException) {
                            AppLogger.logException(e)
                        }
                    }

                    // Notify rest of the app of the new content.
                    notifyInspirationUpdate(inspiration.referenceCode, overlayId, text)

                    // Update ALL itineraries related to this overlay.
                    for (child in children) {
                        // Each child refresh is queued with autoRefresh set to false.
                        serviceStarter.enqueueItineraryRefresh(
                            "ITINERARY_REF_NUMBER_KEY" to child.refNumber,
                            autoRefresh = false
                        )
                    }

                    firebaseManager.logEvent(
                        R.string.push_category,
                        R.string.push_action_overlay,
                        inspiration.referenceCode
                    )
                }
            }

            (notificationType == "NOTE") && data["referenceNumber"] != null -> {
                AppLogger.debug(MyFcmListenerService::class.java, "Received notes update request.")

                // The "!!" holds because the branch guard checked "referenceNumber" for null.
                val referenceNumber = data["referenceNumber"]!!

                // With no internet access, nothing is queued and nothing is logged. This push has
                // no effect then.
                if (NetworkMonitor.hasInternetAccess()) {
                    serviceStarter.enqueueJournalSync(null, referenceNumber)

                    firebaseManager.logEvent(
                        R.string.push_category,
                        R.string.push_action_notes, referenceNumber
                    )
                }
            }

            notificationType == "DO-NOT-DISTURB" -> {
                data["validUntil"]?.let {
                    // The value must parse and be positive. "0" and non-numeric text such as "abc"
                    // are both skipped without logging.
                    val validUntil = NumberParsing.parseNumber(it)?.toLong()
                    if (validUntil != null && validUntil > 0) {
                        // When no itinerary was found, -1 is passed as the itinerary id.
                        galsatiaDatabase.doNotDisturbDao.movePoint(itinerary?.id ?: -1, validUntil)
                        firebaseManager.logEvent(
                            R.string.push_category,
                            R.string.push_action_doNotDisturb,
                            data["referenceNumber"]
                        )
                    }

                }

            }

            notificationType == "ACCOUNT-DETAILS-CHANGED" -> {
                // Needs no itinerary, so it runs even when galsatiaId is absent.
                serviceStarter.enqueueUserLoginRefresh()
            }

            else -> {
                // Every unmatched case ends here, including known types that lack the itinerary or
                // field their guard needs.
                AppLogger.logException(
                    Exception("Push not handled - db itinerary ref:${itinerary?.refNumber}; id:${itinerary?.id ?: null}; push data: $data")
                )
            }
        }
    }

    @Throws(SQLException::class)
    private fun insertNotification(
        itineraryType: ItineraryType,
        text: String,
        itineraryId: Long
    ): Long =
        with(System.currentTimeMillis()) {
            // Inside with, "this" is a single reading of the current time, so createdAt and
            // notifiedAt are identical. The returned Long serves as the new notification's id.
            galsatiaDatabase.notificationDao.getItineraryId(
                Notification2(
                    backendId = null,
                    url = null,
                    type = itineraryType,
                    content = text,
                    itinerary = itineraryId,
                    createdAt = this,
                    notifiedAt = this
                )
            )
        }

    /**
     * Unlike insertNotification, the row is tied to an inspiration instead of an itinerary, and
     * both timestamps take the push's sent time instead of the current time.
     */
    @Throws(SQLException::class)
    private fun insertOverlayItem(
        inspirationId: Long,
        text: String,
        sentAt: Long
    ): Long =
        galsatiaDatabase.notificationDao.getItineraryId(
            Notification2(
                backendId = null,
                url = null,
                itinerary = null,
                content = text,
                type = ItineraryType.OVERLAY,
                createdAt = sentAt,
                inspiration = inspirationId,
                notifiedAt = sentAt
            )
        )

    @Throws(SQLException::class)
    private fun addNotificationEntry(
        itineraryId: Long,
        overlayId: Long,
        text: String,
        sentAt: Long
    ) {
        // Each child's message points at the shared overlay row through notificationId, so one
        // overlay row is linked to several itineraries.
        galsatiaDatabase.messageDao.insertMessage(
            Message(
                itineraryId = itineraryId,
                notificationId = overlayId,
                text = text,
                backendId = null,
                type = MessageType.NOTIFICATION,
                timestamp = sentAt,
                isRead = false
            )
        )
    }

    /**
     * Returns the current time unless "gwSentAt" parses as a number, in which case
     * TimeMath.convertToMillis turns it into the timestamp. A missing or unparseable value, such
     * as "abc", falls back to now. Each call reads the clock again.
     */
    private fun parseSentAt(data: Map<String, String>): Long {
        // Set sent at to the push time if present
        var sentAt = System.currentTimeMillis()
        data["gwSentAt"]?.let { gwTime ->
            val numericValue = NumberParsing.parseNumber(gwTime)?.toLong()
            numericValue?.let { sentAt = TimeMath.convertToMillis(it) }
        }
        return sentAt
    }

    /**
     * The checks run in order: text, then flight id, then parsing the id. Any failure returns
     * before a row is written.
     */
    private fun handleFlightNotification(data: Map<String, String>, itinerary: Itinerary) {
        val text = data["notificationText"]
        // Missing text returns silently, while a missing or bad flight id is logged as an
        // exception.
        if (text.isNullOrEmpty()) {
            return
        }

        val flightId = data["flightId"]
        if (flightId.isNullOrEmpty()) {
            AppLogger.logException(Exception("No flight id passed"))
            return
        }

        // Parse the flight id.
        val flightIdNumber: Long
        try {
            flightIdNumber = flightId.toLong()
        } catch (e: NumberFormatException) {
            AppLogger.logException(Exception("Flight id was not a number"))
            return
        }

        var insertId: Long? = null

        // Add notification to the DB.
        try {
            // The partial-failure rule matches the UPDATE branch. Once insertFlight returns an id,
            // the user is notified even if the message insert then fails.
            insertId = insertFlight(text, itinerary.id, flightIdNumber)
            galsatiaDatabase.messageDao.insertMessage(
                Message(
                    itineraryId = itinerary.id,
                    notificationId = insertId,
                    text = text,
                    backendId = null,
                    type = MessageType.NOTIFICATION,
                    timestamp = parseSentAt(data),
                    isRead = false
                )
            )
        } catch (e: SQLException) {
            AppLogger.logException(e)
        }

        firebaseManager.logEvent(
            R.string.push_notification_category,
            R.string.push_action_flightNotification,
            itinerary.destination + ", \"" + text + "\""
        )

        // Notify rest of the app of the new content - flight data.
        if (insertId != null) {
            // This bundles the text, the notification id, the flight id and the itinerary id, and
            // the same object goes to either the event or the system notification.
            val notificationData = NotificationData2(text, insertId, flightIdNumber, itinerary.id)

            if ((application as BaseApp).inForeground) {
                EventBus.getDefault().post(
                    FlightUpdateEvent(notificationData)
                )
            } else {
                systemNotificationHelper.showFlightNotification(notificationData)
            }
        }
    }

    @Throws(SQLException::class)
    private fun insertFlight(text: String, itineraryId: Long, flightIdNumber: Long): Long {
        // createItinerary builds the row, which goes through the same notificationDao insert as
        // the other helpers, and the resulting id is returned.
        return galsatiaDatabase.notificationDao.getItineraryId(
            createItinerary(
                text,
                itineraryId,
                flightIdNumber
            )
        )
    }

    private fun notifyInspirationUpdate(
        inspirationReference: String,
        overlayId: Long,
        text: String
    ) {
        // The analytics event is logged before the foreground check, so both display paths record
        // it.
        firebaseManager.logEvent(
            R.string.push_notification_category,
            R.string.push_action_overlayNotification,
            "$inspirationReference, $text"
        )

        var itinerary: Itinerary? = null
        // This stays null when no reference code is stored or nothing matches it. It is used only
        // on the background path.
        lastLoggedHolder.getLastLoggedRefCode()?.let {
            itinerary = galsatiaDatabase.itineraryDao.getItineraryByReference(it)
        }

        if ((application as BaseApp).inForeground) {
            // In the foreground, the event is posted only if a trip matches the reference code by
            // name. Otherwise nothing is shown.
            galsatiaDatabase.tripDao.findByName(inspirationReference)?.let {
                EventBus.getDefault().post(
                    OverlayNotificationEvent(
                        inspirationReference,
                        it.id,
                        overlayId,
                        text
                    )
                )
            }
        } else {
            // In the background, the system notification gets the possibly null itinerary from the
            // last stored reference code.
            systemNotificationHelper.showInspirationNotification(
                overlayId,
                inspirationReference,
                text,
                itinerary
            )
        }
    }

    private fun showDebugToast() {
        // Foreground state here comes from ForegroundTracker, not from the BaseApp flag used
        // elsewhere in this class.
        if (ForegroundTracker.getInstance().isInForeground) {
            // The toast is posted to the main looper, because Toast needs a thread with a Looper
            // and the push callback is not guaranteed to run on the main thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(this, getString(R.string.obs_vbo_nototificationReceived), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
