/*
 * Decides whether the itinerary's maps may be opened and returns either OpenMaps or an Error
 * holding resource ids. It first checks on the IO dispatcher that overlays have local assets, then
 * checks connectivity. When offline, it also requires that the "mapOffline" download task has
 * completed at least once. An analytics event tagged with offlineId is logged only when maps open
 * without a connection.
 */
package app.itinerary5

import app.login.NetworkMonitor
import app.res.ResourceIdsPrimary
import injection.AnalyticsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class MapAvailabilityChecker(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val itineraryHolder: ItineraryHolder,
    private val firebaseManager: AnalyticsLogger,
) {
    sealed class MapResult {
        data object OpenMaps : MapResult()
        /**
         * The message and title are resource ids; the title stays null for the
         * missing-local-assets case.
         */
        data class Error(val message: Int, val title: Int? = null) : MapResult()
    }

    suspend fun checkOfflineMaps(offlineId: String = ""): MapResult {

        // Every map overlay of the itinerary needs a local copy of its asset
        val hasOfflineMaps = withContext(Dispatchers.IO) {
            // Because all returns true on an empty list, an itinerary with no overlays passes this
            // check.
            galsatiaDatabase.mapOverlayDao.getOverlaysByItinerary(itineraryHolder.getItineraryId()).all {
                it.asset.localPath != null
            }
        }

        if (!hasOfflineMaps) {
            return MapResult.Error(ResourceIdsPrimary.noOfflineMapsMessage)
        }

        val hasInternet = NetworkMonitor.hasInternetAccess()

        // If this is null, the chain below yields null, which the != true test counts as never
        // downloaded.
        val taskManager = itineraryHolder.getDownloadTask()

        // The download task is only looked up when there is no connection
        val isError = !hasInternet &&
            taskManager?.getOrCreateTask("mapOffline")?.downloadCompletedAtLeastOnce != true

        return if (isError) {
            MapResult.Error(ResourceIdsPrimary.offlineMapsNotDownloadedMessage, ResourceIdsPrimary.offlineMapsNotDownloadedTitle)
        } else {
            // Online opens log nothing; the event records only offline use.
            if (!hasInternet) firebaseManager.logEvent(ResourceIdsPrimary.analyticsOfflineMapsEvent, ResourceIdsPrimary.analyticsOfflineMapsParam, offlineId)
            MapResult.OpenMaps
        }

    }
}
