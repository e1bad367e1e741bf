/*
 * Turns analytics calls into log lines: every logEvent, logScreenView and register call ends in
 * record, which writes the event name and its non-null parameters under the Analytics tag. Event
 * and Param names are lowercased into event names and keys, and string resource ids are resolved
 * into category and action text. Calls that need the current itinerary read it through
 * ItineraryHolder on an io thread. updateTokens chains the backend registration, the database
 * updates and the Firebase topic subscription, in that order.
 */
package injection

import android.content.Context
import androidx.annotation.StringRes
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.db.Itinerary
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import logging.AppLogger
import api.DeviceApi
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import java.util.UUID
import time.TimeZoneProvider

/**
 * The app's analytics. There is no analytics service in this app: each event and screen view is recorded in
 * the app's log ([AppLogger], tag "Analytics"), with its category and action resolved from their string
 * resources. The push token and topic subscriptions come from Firebase Messaging; the device is registered for an
 * itinerary's pushes on the backend.
 */
@Singleton
class AnalyticsLogger @Inject constructor(
    @ApplicationContext private val context: Context,
    private val itineraryHolder: Provider<ItineraryHolder>,
    private val deviceApi: Provider<DeviceApi>,
    private val database: Provider<GalsatiaDatabase>,
) {

    /**
     * Each constant's lowercased name is the logged event name, so POI_LIST_ITEM_CLICK becomes
     * poi_list_item_click.
     */
    enum class Event {
        DOCUMENTS_ITEM_CLICK,
        FLIGHTS_ITEM_CLICK,
        WEATHER_ITEM_CLICK,
        SUMMARY_ITEM_CLICK,
        MESSAGING_SEND,
        DAILY_SWIPE,
        DAILY_SCROLL,
        DAILY_BOTTOM_MENU_ITEM_CLICK,
        HAMBURGER_MENU_ITEM_CLICK,
        HOME_RIGHT_DRAWER_SWIPE,
        HOME_BOTTOM_MENU_ITEM_CLICK,
        INSPIRATIONS_SWIPE,
        INSPIRATIONS_CONTACT_US,
        JOURNAL_SWIPE,
        JOURNAL_SCROLL,
        JOURNAL_ADD_PHOTO,
        JOURNAL_SAVE_NEW,
        JOURNAL_REMOVE,
        JOURNAL_SHARE,
        JOURNAL_EDIT,
        JOURNAL_MOVE,
        POI_LIST_ITEM_CLICK,
        POI_LIST_BOTTOM_MENU_ITEM_CLICK,
    }

    /**
     * Lowercased, each name becomes a parameter key in the log line.
     */
    enum class Param {
        NAV_LABEL,
        SEGUE,
        LIST_LABEL,
        DOCUMENT_ID,
        FLIGHT_NUMBER,
        FLIGHT_DATE,
        LOCATION_ID,
        LOCATION_LABEL,
        FRAME_LABEL,
        CURRENT_FRAME_LABEL,
        DESTINATION_FRAME_LABEL,
        DIRECTION,
        DAY_NUMBER,
        POI_ID,
        CATEGORY_ID,
        STATE,
    }

    /** The menu actions, sent as the segue of a menu click. */
    enum class Action {
        REFRESH,
        SETTINGS,
        VIEW_ALL,
        FAQ,
        ABOUT_US,
        TERMS,
        PRIVACY_POLICY,
        LOAD_NEW,
        SWITCH_ITINERARY,
        NEAREST_STAYS;

        /**
         * SWITCH_ITINERARY gives switch_itinerary.
         */
        fun label(): String = name.lowercase()
    }

    enum class Toggle { ON, OFF }

    /**
     * Volatile, so a flag set on one thread is seen by initialize on another.
     */
    @Volatile
    private var initialized = false

    /** Called by every screen when it is created; only the first call notes in the log where events go. */
    fun initialize() {
        if (!initialized) {
            initialized = true
            AppLogger.log(TAG, "Analytics events are recorded in this log")
        }
    }

    /**
     * record drops pairs with null values: logEvent(Event.POI_LIST_ITEM_CLICK, Param.POI_ID to 7,
     * Param.STATE to null) logs poi_list_item_click: poi_id=7.
     */
    fun logEvent(event: Event, vararg params: Pair<Param, Any?>) =
        record(event.name.lowercase(), params.map { (param, value) -> param.name.lowercase() to value })

    fun logEvent(@StringRes category: Int, @StringRes action: Int, label: String?, itemId: Long? = null) =
        record("event", labelled(category, action, label, itemId))

    fun logScreenView(@StringRes category: Int, @StringRes action: Int, label: String?, itemId: Long? = null) =
        record("screen_view", labelled(category, action, label, itemId))

    /** Logs the event with the label that [label] gives for the current itinerary (null when there is none). */
    fun logEvent(@StringRes category: Int, @StringRes action: Int, label: (Itinerary?) -> String?, itemId: Long? = null) =
        withCurrentItinerary { logEvent(category, action, label(it), itemId) }

    fun logScreenView(@StringRes category: Int, @StringRes action: Int, label: (Itinerary?) -> String?, itemId: Long? = null) =
        withCurrentItinerary { logScreenView(category, action, label(it), itemId) }

    // the itinerary is read from the database off the main thread
    private fun withCurrentItinerary(log: (Itinerary?) -> Unit) {
        // The holder is fetched from its Provider on each call.
        val holder = itineraryHolder.get()
        // With no itinerary, the label is built at once on the caller's thread, with null.
        if (!holder.hasItinerary()) return log(null)
        // The label function then runs on an io thread; a failed load still logs the event, with a
        // null itinerary.
        holder.getOrLoadItinerary().subscribeOn(Schedulers.io()).subscribe({ log(it) }, { log(null) })
    }

    fun logReferenceOpened(referenceCode: String) =
        record("reference_opened", listOf("reference" to referenceCode))

    /**
     * Records the itinerary the user is now in (its reference code, operator and brand) as the user's
     * properties. It is recorded when the returned Observable is subscribed to; it then emits once.
     */
    fun registerItinerary(
        referenceCode: String?,
        operatorId: Long?,
        brandId: Long?,
        loggedIn: Boolean,
    ): io.reactivex.rxjava3.core.Observable<Unit> = io.reactivex.rxjava3.core.Observable.fromCallable {
        // The result is an RxJava 3 Observable, while the rest of this class returns RxJava 2
        // types.
        record(
            "user_properties",
            listOf("reference" to referenceCode, "operator_id" to operatorId, "brand_id" to brandId, "logged_in" to loggedIn)
        )
    }

    /**
     * Records the nesting configuration of an itinerary that the database upgrade found without one (its
     * reference code, login and push token, and whether nested itineraries are included); emits once when subscribed.
     */
    fun refreshNestingConfiguration(referenceCode: String?, token: String?, loginId: String?, nested: Boolean): Observable<Unit> =
        Observable.fromCallable {
            // fromCallable runs record on every subscription, so each new subscriber logs the line
            // again.
            record("nesting_configuration", listOf("reference" to referenceCode, "login_id" to loginId, "token" to token, "nested" to nested))
        }

    /**
     * Registers this device, whose push token is [token], for the pushes of the itinerary whose reference is
     * [topic], under a new login id that the itinerary (and the inspiration of that reference) then keep with
     * the token, as the database upgrade registers them; then subscribes to the itinerary's push topic and
     * emits the token. A refused registration is an error.
     */
    fun updateTokens(token: String, topic: String): Observable<String> {
        // A new login id is made on every call, so each registration stores a different one.
        val loginId = UUID.randomUUID().toString()
        // registerDevice gets the login id, topic, token and the device's time zone id; an
        // unsuccessful response throws inside map and becomes the returned Observable's error, so
        // neither the database nor the topic subscription is touched.
        return deviceApi.get().registerDevice(DeviceData(loginId, topic, token, TimeZoneProvider.getTimeZoneId(), null), false)
            .map { response ->
                if (!response.isSuccessful) throw GalsatiaApiException(response.message(), response.code())
                // The token and login id are stored on the itinerary of this reference before
                // reloadCurrent, so the reloaded itinerary carries them.
                database.get().itineraryDao.updateLoginDetails(topic, token, loginId)
                // the itinerary held since the login takes its login id, which messaging sends
                itineraryHolder.get().reloadCurrent()
                // The tripDao entry for the same reference gets the same three values.
                database.get().tripDao.insertTrip(topic, token, loginId)
            }
            .toObservable().flatMap { subscribeToTopic(token, topic) }
    }

    private fun subscribeToTopic(token: String, topic: String): Observable<String> =
        Observable.create { emitter ->
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(DIRECT) { task ->
                if (task.isSuccessful) {
                    // Recorded only after Firebase reports success.
                    record("push_topic_subscribed", listOf("topic" to topic))
                    emitter.onNext(token)
                    // One token and then completion, so the flatMap in updateTokens emits exactly
                    // one value.
                    emitter.onComplete()
                } else {
                    // A failed task with no exception still errors, with an IllegalStateException.
                    emitter.onError(task.exception ?: IllegalStateException("Subscription to topic $topic failed"))
                }
            }
        }

    /** This device's push token from Firebase Messaging. */
    fun getPushToken(): Single<String> = Single.create { emitter ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener(DIRECT) { task ->
            val token: String? = if (task.isSuccessful) task.result else null
            // A successful task with a null result also counts as a failure.
            if (token != null) emitter.onSuccess(token)
            else emitter.onError(task.exception ?: IllegalStateException("No push token"))
        }
    }

    /**
     * getString resolves the two resource ids right away; label and item_id may be null, and
     * record then leaves them out.
     */
    private fun labelled(category: Int, action: Int, label: String?, itemId: Long?) = listOf(
        "category" to context.getString(category),
        "action" to context.getString(action),
        "label" to label,
        "item_id" to itemId,
    )

    private fun record(name: String, params: List<Pair<String, Any?>>) {
        // joinToString separates pairs with a comma and a space: category Home, action Open and a
        // null label give category=Home, action=Open.
        val values = params.filter { it.second != null }.joinToString { (key, value) -> "$key=$value" }
        // When every value is null, only the name is logged.
        AppLogger.log(TAG, if (values.isEmpty()) name else "$name: $values")
    }

    private companion object {
        const val TAG = "Analytics"

        /** Runs a task's listener on the thread that completes the task, not on the main thread. */
        val DIRECT = Executor { it.run() }
    }
}
