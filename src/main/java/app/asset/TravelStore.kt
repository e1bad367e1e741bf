/*
 * Declares a store for notification and location records, looked up by Long ids and ItineraryType
 * and returned as Notification2 or NotificationPreview. Most members are abstract. The default
 * members wrap lookups in RxJava 3 Singles. fetchNotifications runs findTriggerRecord lazily
 * inside fromCallable. observeItineraries passes the NotificationPreview list from
 * observeItinerary through the shared NotificationMapper, giving an AutoOpeningResult of
 * PostNotification. deleteById alone returns an RxJava 2 Completable.
 */
package app.asset

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import pm.AutoOpeningResult
import app.db.ItineraryType
import app.db.Notification2
import app.db.NotificationPreview
import app.db.NotificationSettings
import galsatia.pgs.com.galsatia.components.network.model.messaging.NotificationData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostNotification
import galsatia.pgs.com.galsatia.utils.TimeMath

interface TravelStore {
    fun saveNotification(id: Long, itineraryId: Long, title: String, type: String?, start: Long?, end: Long?, previewText: NotificationSettings?)
    fun observeItinerary(id: Long): Single<List<NotificationPreview>>

    fun observeTriggers(id2: Long, type1: ItineraryType, type2: ItineraryType, type3: ItineraryType): Single<List<Notification2>>
    fun findStatusUpdates(id: Long): Completable
    fun findPendingUpdates(id: Long): Completable

    fun saveLocation(
        id: Long,
        name: String,
        description: String?,
        latitude: Double?,
        longitude: Double?,
        start: Long?,
        end: Long?,
        detailDescription: String?
    )
    fun observeLocations(id: Long): Single<List<NotificationPreview>>
    fun updateStatus(id: Long, status: String, message: String?)
    fun findNotifications(id: Long, type: ItineraryType): List<Notification2>

    fun deleteItinerary(notification: Long)
    fun findTriggerRecord(id: Long, type: ItineraryType): Notification2?
    fun getItineraryId(notification: Notification2): Long
    fun countNotifications(id: Long, itineraryId: Long): Int

    fun removeItinerary(notification: Notification2)
    fun clearNotifications(id: Long)
    fun markTriggered(id: Long, type: ItineraryType)
    fun hasTrigger(list: List<Notification2>, type: ItineraryType): Boolean

    fun findTriggers(id: Long, type: ItineraryType): List<Notification2>
    fun setFlag(flag: Int, id: Long)
    fun buildSummary(notification: Notification2): Completable
    fun findItinerary(id: Long): Notification2
    fun findItineraryByLocation(id: Long, locationId: Long): Notification2
    fun findByTrigger(type: ItineraryType): List<Notification2>

    /**
     * findTriggerRecord may return null when no record matches; that null is passed to AutoOpeningResult
     * unchanged.
     */
    fun fetchNotifications(id: Long, type: ItineraryType): Single<AutoOpeningResult<Notification2>> =
        Single.fromCallable { AutoOpeningResult(findTriggerRecord(id, type)) }

    /**
     * Each subscription calls observeItinerary(id) and converts the emitted list with MAPPER; an
     * error from observeItinerary passes through map unchanged.
     */
    fun observeItineraries(id: Long): Single<AutoOpeningResult<List<PostNotification>>> =
        observeItinerary(id)
            .map(NotificationMapper.MAPPER)

    /**
     * As a Kotlin function type, an instance can be handed straight to Single.map; it holds no
     * fields, so the single MAPPER instance can be shared by every caller.
     */
    class NotificationMapper : (List<NotificationPreview>) -> AutoOpeningResult<List<PostNotification>> {
        override fun invoke(p1: List<NotificationPreview>): AutoOpeningResult<List<PostNotification>> =
            mapNotifications(p1)

        private fun mapNotifications(itineraries: List<NotificationPreview>): AutoOpeningResult<List<PostNotification>> {
            // An empty input gives null items rather than an empty list; a list of 3 previews
            // gives 3 PostNotification objects in the same order.
            val items = if (itineraries.isEmpty()) null else {
                // Capacity is preset to the input size because exactly one PostNotification is
                // added per preview.
                ArrayList<PostNotification>(itineraries.size).apply {
                    // For each preview, the timestamp goes through TimeMath.timestampToISOString.
                    // A null type gives a null type value through the safe calls. A non-null data
                    // value is wrapped with the NotificationData constructor, and a null one stays
                    // null.
                    itineraries.forEach { itinerary ->
                        add(
                            PostNotification(
                                itinerary.messageId,
                                TimeMath.timestampToISOString(itinerary.timestamp),
                                itinerary.type?.toNotificationType()?.value,
                                itinerary.message,
                                itinerary.data?.let(::NotificationData)
                            )
                        )
                    }
                }
            }
            return AutoOpeningResult(items)
        }

        companion object {
            /**
             * Shared instance that observeItineraries passes to map.
             */
            val MAPPER = NotificationMapper()
        }
    }

    /** Deletes the notification row of the id (RxJava 2, as the notification dialogs chain it). */
    fun deleteById(id: Long): io.reactivex.Completable
}
