/*
 * Restores the itinerary to show at start-up and reports the outcome as a LoadResult.
 * restoreItinerary runs on ioDispatcher, resets the session when ItinerarySync asks for a sync,
 * and otherwise takes the last ref code from ReferenceCodeStore, falling back to ItineraryHolder.
 * findItinerary then looks up the download state, stores the itinerary in the holder, checks the
 * stay's personal details and attaches any auto-opening ref code.
 */
package app.itinerary

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.background.ReferenceCodeStore
import app.itinerary4.AppDataResetter
import app.database.migrations.ItineraryDatabase
import app.db.Itinerary
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables

class ItineraryRestorer(
    private val lastLoggedHolder: ReferenceCodeStore,
    private val itineraryHolder: ItineraryHolder,
    private val localBroadcastManager: LocalBroadcastManager,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val db: ItineraryDatabase,
    private val itineraryObservables: ItineraryObservables,
    private val ioDispatcher: CoroutineDispatcher,
    private val authLocalData: ItinerarySync,
    private val appDataCleaner: AppDataResetter
) {

    /**
     * Outcomes of a restore: a loaded itinerary, no itinerary (ref code null when no lookup ran),
     * or a stay missing required personal details.
     */
    sealed class LoadResult {
        data class ItineraryResult(
            val itinerary: Itinerary,
            val newlyLogged: Boolean,
            val autoOpeningRefCode: String?
        ) : LoadResult()

        data class NotFound(val refNumber: String?) : LoadResult()
        data class StayWithoutMandatoryFieldsResult(val itinerary: Itinerary) : LoadResult()
    }

    /**
     * Returns a Result, so any exception thrown inside arrives as a failure instead of
     * propagating.
     */
    suspend fun restoreItinerary() = withContext(ioDispatcher) {
        runCatching {
            // Opens the database up front
            db.getItineraryHelper().readableDatabase
            // When a sync is due, no ref code is looked up and the caller gets NotFound(null).
            if (authLocalData.shouldSync()) {
                appDataCleaner.resetSession()
                LoadResult.NotFound(null)
            } else {
                val lastRefCode = getLastRefCode()
                if (!lastRefCode.isLogged) {
                    LoadResult.NotFound(null)
                } else {
                    findItinerary(lastRefCode.lastRefCode)
                }
            }
        }
    }

    suspend fun findItinerary(refCode: String): LoadResult {
        val result = itineraryObservables.getItineraryDownloadState(refCode)
        if (result !is ItineraryLookupResult.ItineraryResult) {
            return LoadResult.NotFound(refCode)
        }

        val stay = galsatiaDatabase.stayDao.getStay(result.itinerary.id)
        // Set before the stay check, so the holder keeps this itinerary even when
        // StayWithoutMandatoryFieldsResult is returned.
        itineraryHolder.setItinerary(result.itinerary)

        // A missing stay passes. Only an existing stay with a blank name or e-mail address blocks
        // an itinerary that requires personal details.
        if (stay != null && result.itinerary.isRequirePersonalDetails) {
            if (stay.name.isNullOrBlank() || stay.email.isNullOrBlank())
                return LoadResult.StayWithoutMandatoryFieldsResult(result.itinerary)
        }

        // Holds the whole ItineraryResult; the ref code inside is inspirationRefCode when the
        // loaded value is present, otherwise null.
        val autoOpeningRefCode =
            itineraryObservables.loadAutoOpeningItinerary(result.itinerary).map {
                LoadResult.ItineraryResult(
                    result.itinerary,
                    result.newlyLogged,
                    it.value?.inspirationRefCode
                )
            }.await()
        return autoOpeningRefCode
    }

    data class LastRefCodeData(val lastRefCode: String, val isLogged: Boolean)


    /**
     * Saves the holder's name as the last logged ref code (not inspired), so the next
     * getLastRefCode call finds it in the store.
     */
    fun loadFromHolder(): LastRefCodeData {
        return if (itineraryHolder.hasItinerary()) {
            val refCode = itineraryHolder.getItineraryName()
            lastLoggedHolder.saveLastLoggedRefCode(refCode, inspired = false)
            LastRefCodeData(refCode, true)
        } else {
            LastRefCodeData("", false)
        }
    }

    /**
     * A null or blank stored code falls back to the holder; an empty holder yields ("", false).
     */
    fun getLastRefCode(): LastRefCodeData {
        val lastLoggedRC = lastLoggedHolder.getLastLoggedRefCode()
        return if (!lastLoggedRC.isNullOrBlank()) {
            LastRefCodeData(lastLoggedRC, true)
        } else {
            loadFromHolder()
        }
    }

    /**
     * Registers each receiver with its paired filter on the local broadcast manager.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        receivers.forEach { localBroadcastManager.registerReceiver(it.first, it.second) }
    }

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        receivers.forEach { localBroadcastManager.unregisterReceiver(it) }
    }
}
