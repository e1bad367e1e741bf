/*
 * Tracks the currently selected itinerary: its id in SharedPreferences under "itinerary_id", and
 * its id, Itinerary and background image loader in a small in-memory cache. Reads use the cached
 * Itinerary when present and otherwise load it through itineraryDao as an RxJava Single, which
 * fills the cache on success. Selecting an itinerary always goes through setItineraryId. That call
 * clears every preference and the cached itinerary before storing the new id, so callers that also
 * want the object cached must set it afterward. observeItineraryId exposes changes to the stored
 * id as a Flow.
 */
package galsatia.pgs.com.galsatia.components.holders

import android.content.SharedPreferences
import app.background.BackgroundImageLoader
import app.db.Itinerary
import app.itinerary.task.ItineraryTaskManager
import logging.AppLogger
import app.utils.SchedulerProvider
import io.reactivex.Single
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class ItineraryHolder(
    private val schedulersProvider: SchedulerProvider,
    private val sharedPreferences: SharedPreferences,
    private val downloadTaskManager: ItineraryTaskManager,
    private val galsatiaDatabase: GalsatiaDatabase
) {

    /**
     * Holds the selected id, Itinerary and image loader. Most of its accessors synchronize on the
     * cache instance.
     */
    private inner class ItineraryCache {
        @Synchronized
        fun getItinerary() = itinerary

        @Synchronized
        fun setItinerary(itinerary: Itinerary?) {
            this.itinerary = itinerary
        }

        @get:Synchronized
        var id: Long = -1L
            private set

        @Synchronized
        fun setId(id: Long) {
            this.id = id
        }

        @Synchronized
        fun getImage(): BackgroundImageLoader {
            // Builds a new loader when none exists or when the cached one belongs to a different
            // id. If the itinerary is null, the update stamp falls back to 0.
            if (image?.dayId != id) {
                val updateStamp = if (itinerary != null) {
                    itinerary!!.photoLastUpdate
                } else {
                    AppLogger.logException(Exception("getting image when itinerary is null"))
                    null
                }
                image = BackgroundImageLoader(id, updateStamp ?: 0L, galsatiaDatabase)
            }

            return image!!
        }

        fun setImage(image: BackgroundImageLoader?) {
            this.image = image
        }


        private var itinerary: Itinerary? = null
        private var image: BackgroundImageLoader? = null
    }

    companion object;

    private val cache = ItineraryCache()

    fun reset() {
        clearId()
        cache.setImage(null)
    }

    /**
     * Registers the listener before sending the current value, so a change made in between is not
     * missed. A missing id is emitted as -1, and cancelling collection unregisters the listener.
     */
    fun observeItineraryId() = callbackFlow<Long> {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            when (key) {
                "itinerary_id" -> trySend(preferences.getLong(key, -1L))
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        send(sharedPreferences.getLong("itinerary_id", -1L))
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * A cached id of -1 means "unknown here", so the stored preference is used instead.
     */
    fun getItineraryId() = if (cache.id == -1L) sharedPreferences.getLong(
        "itinerary_id",
        -1L
    ) else cache.id

    fun getItineraryName(): String {
        val itinerary = cache.getItinerary()
        var name = ""
        if (itinerary != null) {
            // An empty cached refNumber falls back to the database copy through a direct DAO call
            // on the calling thread. A missing row yields "".
            name =
                itinerary.refNumber.ifEmpty { galsatiaDatabase.itineraryDao.getItinerary(itinerary.id)?.refNumber }
                    ?: ""
        }
        return name
    }

    fun getItineraryImage() = cache.getImage()

    fun getItineraryObservable(): Single<Itinerary> {
        val itinerary = cache.getItinerary()
        return if (itinerary != null) {
            Single.just(itinerary)
        } else loadItinerary(getItineraryId()).subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
    }

    fun getOrLoadItinerary(): Single<Itinerary> {
        val itinerary = cache.getItinerary()?.let { Single.just(it) }
        return itinerary ?: loadItinerary(getItineraryId())
    }

    fun getItineraryLabel() = cache.getItinerary()?.refNumber

    fun getDownloadTask() = downloadTaskManager.findTask(getItineraryId())

    /**
     * Any id of 0 or above counts as selected, so only the -1 sentinel means none.
     */
    fun hasItinerary() = getItineraryId() > -1L

    /**
     * The id and itinerary are cached only on success. An error leaves the cache unchanged.
     */
    fun loadItinerary(id: Long): Single<Itinerary> = Single.fromCallable { galsatiaDatabase.itineraryDao.getItinerarySingle(id).blockingGet() }
        .doOnSuccess {
            if (it == null) {
                AppLogger.warn(javaClass, "Itinerary not found. Maybe it was deleted.")
            }
            cache.setId(id)
            cache.setItinerary(it)
        }

    private fun clearId() {
        // Goes through setItineraryId, so it also clears every stored preference, not just the id.
        setItineraryId(-1)
    }

    fun reloadCurrent() = galsatiaDatabase.itineraryDao.getItinerary(getItineraryId())?.let {
        cache.setItinerary(it)
    }

    fun clearAll() {
        cache.setId(-1)
        // Removes every key in this SharedPreferences file, including "itinerary_id".
        sharedPreferences.edit().clear().apply()
        cache.setItinerary(null)
    }

    fun onItineraryDeleted(itineraryId: Long) {
        // Only the itinerary is dropped. The cached id and image stay until the next selection.
        if (itineraryId == cache.id) {
            cache.setItinerary(null)
        }
    }

    fun setItinerary(itinerary: Itinerary) {
        // The id must be set first, because setItineraryId clears the cached itinerary. Reversing
        // these two lines would leave the cache empty.
        setItineraryId(itinerary.id)
        cache.setItinerary(itinerary)
    }

    fun setItineraryId(itineraryId: Long) {
        clearAll()
        cache.setId(itineraryId)
        sharedPreferences.edit().putLong("itinerary_id", itineraryId).apply()
    }

    fun switchItinerary(itineraryId: Long): Single<Itinerary> {
        val oldId = cache.id
        AppLogger.debug(
            ItineraryHolder::class.java,
            "loading new itinerary, oldId:$oldId, newId:$itineraryId"
        )
        setItineraryId(itineraryId)
        // setItineraryId has already emptied the cache, so until the returned Single succeeds,
        // readers see no cached itinerary and fall back to loading.
        return loadItinerary(itineraryId)
    }

    val id: Long get() = getItineraryId()
}
