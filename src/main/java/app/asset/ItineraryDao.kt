/*
 * Defines the itinerary persistence contract on top of BaseDao: abstract reads, field-level
 * updates, deletes and counts, plus default methods built on them. The default methods turn the
 * synchronous lookups into RxJava Single and Maybe sources, so the query runs only when a
 * subscriber arrives, and a missing row or a database failure reaches the subscriber as an error.
 * The two Flow queries expose the current route data as streams.
 */
package app.asset

import android.database.SQLException
import app.db.Itinerary
import kotlinx.coroutines.flow.Flow
import logging.AppLogger
import pm.AutoOpeningResult
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import galsatia.pgs.com.galsatia.components.holders.FirstLoginException

interface ItineraryDao : BaseDao<Itinerary> {

    //region Reads
    /** Looks the itinerary up by its loginId. */
    fun findItineraryByReference(loginId: String): Itinerary?

    fun getItinerary(id: Long): Itinerary?

    /** The itineraries logged into separately, by departure date. */
    suspend fun getItineraryFromCursor(): List<Itinerary>

    fun getItineraryByReference(reference: String): Itinerary?

    fun getItineraryChildren(parentId: Long): List<Itinerary>

    fun findInspirationId(id: Long): Long?

    fun getItineraryMap(itineraryIds: List<Long>): List<Itinerary>

    fun getAllItineraries(): List<Itinerary>
    //endregion

    //region Updates
    fun updateLoginDetails(refNumber: String, token: String, loginId: String)

    fun updateTemperatureScale(id: Long, temperatureScale: String)

    fun updatePhotoLastUpdate(id: Long, lastUpdate: Long?)

    fun updateNestingConfiguration(id: Long, configuration: Long)

    fun updateItineraryParent(id: Long, parentId: Long)

    fun updateOperatorLogoLastUpdate(id: Long, lastUpdate: Long?)

    fun updateRefreshDate(id: Long, date: Long)

    fun updatePastAlerts(id: Long, date: Long)
    //endregion

    //region Deletes
    fun deleteItinerary(id: Long)
    //endregion

    //region Counts
    fun getItineraryCount(): Int

    fun checkItineraryAlreadyAdded(itineraryId: Long): Boolean
    //endregion

    //region Default implementations
    fun insertOrUpdate(itinerary: Itinerary): Any {
        // Chooses between update and insertRow by first looking the id up with getItinerary, and
        // returns whatever the chosen BaseDao call returns, hence the Any type.
        return if (getItinerary(itinerary.id) != null)
            update(itinerary)
        else
            insertRow(itinerary)
    }

    /**
     * fromCallable defers the lookup until subscription, and any exception thrown by
     * getItineraryOrThrow arrives as onError rather than escaping to the caller.
     */
    fun getItinerarySingle(itineraryId: Long): Single<Itinerary> {
        return Single.fromCallable {
            getItineraryOrThrow(itineraryId)
        }
    }

    /**
     * The -1 check is made after the lookup, so an id of -1 always yields FirstLoginException,
     * even if a row with that id exists; any other id with no row gets a generic exception naming
     * the id.
     */
    private fun getItineraryOrThrow(itineraryId: Long): Itinerary {
        val itinerary = getItinerary(itineraryId)
        return if (itineraryId == -1L) {
            throw FirstLoginException
        } else {
            itinerary ?: throw Exception("Couldn't find Itinerary [$itineraryId]")
        }
    }

    fun getItineraryDetailsSingle(itineraryId: Long): Single<AutoOpeningResult<Itinerary>> {
        return Single.fromCallable {
            mapItineraryDetails(itineraryId)
        }
    }

    /**
     * A Single cannot emit null, so the nullable lookup result is wrapped in AutoOpeningResult,
     * which lets the Single succeed even when no itinerary exists.
     */
    private fun mapItineraryDetails(itineraryId: Long): AutoOpeningResult<Itinerary> {
        val itinerary = getItinerary(itineraryId)
        return AutoOpeningResult(itinerary)
    }

    fun getItineraryByReferenceSingle(referenceNumber: String): Single<Itinerary> {
        return Single.create { emitter ->
            emitItineraryByReference(referenceNumber, emitter)
        }
    }

    /**
     * A missing row is reported through onError, with the reference in the message; an
     * SQLException is logged and then delivered wrapped in IllegalStateException, so subscribers
     * never see the raw SQLException.
     */
    private fun emitItineraryByReference(
        referenceNumber: String,
        emitter: SingleEmitter<Itinerary>
    ) {
        try {
            val itinerary = getItineraryByReference(referenceNumber)
            if (itinerary != null) {
                emitter.onSuccess(itinerary)
            } else {
                emitter.onError(Exception("Couldn't find Itinerary [$referenceNumber]"))
            }
        } catch (sqlException: SQLException) {
            AppLogger.logException(sqlException)
            emitter.onError(IllegalStateException(sqlException))
        }
    }

    /**
     * In RxJava 3, fromCallable would complete empty on a null result, but buildItineraryMap never
     * returns null, so this always emits a map, which is empty when no ids match.
     */
    fun getItineraryMapSingle(itineraryIds: List<Long>): Maybe<Map<Long, String>> {
        return Maybe.fromCallable {
            buildItineraryMap(itineraryIds)
        }
    }

    private fun buildItineraryMap(itineraryIds: List<Long>): Map<Long, String> {
        val itineraries = getItineraryMap(itineraryIds)
        // Example: id 7 with destination Rome and refNumber AB12 becomes the entry 7 to "Rome
        // AB12"; if two itineraries share an id, associate keeps the last one.
        return itineraries.associate { it.id to "${it.destination} ${it.refNumber}" }
    }
    //endregion

    //region Queries
    fun getCurrentRoute(): Flow<List<CurrentItineraryData>>

    fun getRouteForItinerary(itineraryId: Long): Flow<CurrentItineraryData?>
    //endregion
}
