package galsatia.pgs.com.galsatia.rx.observables

import app.itinerary.ItineraryEvents
import io.reactivex.Observable
import io.reactivex.Single
import app.itinerary3.AutoOpeningData
import kotlin.jvm.internal.Ref
import pm.AutoOpeningResult
import app.itinerary4.toLocation
import app.db.Itinerary
import app.db.Location
import app.db.Notification
import app.db.StayData
import app.api.contract.SyncResult
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.LocationResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import logging.AppLogger

class ItineraryObservables(
    private val galsatiaDatabase : IGalsatiaDatabase,
    private val itineraryHolder : IItineraryHolder,
    private val downloadTaskManager : IDownloadTaskManager,
    private val offlineMapsManager : OfflineMapsManager)
{
    // Combines the refreshed itinerary with its locations and the nested itineraries collected so far
    private fun locationsResult(dbItinerary: Itinerary, response: ItineraryResponse, nestedResponses: Ref.ObjectRef<List<NestedItineraryResponse>>) = { _: Array<Any> ->
        Triple(dbItinerary, response.locations, nestedResponses.element)
    }

    /**
     * Keeps only the present nested responses; the list is empty when no location has one, and
     * locationsResult reads whatever was last stored here.
     */
    private fun nestedResponsesCollector(nestedResponses: Ref.ObjectRef<List<NestedItineraryResponse>>) = { locations: List<Pair<Location, NestedItineraryResponse?>> ->
        nestedResponses.element = locations.mapNotNull { it.second }
    }

    /**
     * Reads the flags when the lambda runs, not when it is created.
     */
    private fun changesResult(assetsChanged: Ref.BooleanRef, coordinatesChanged: Ref.BooleanRef) = { location: Pair<Location, NestedItineraryResponse?> ->
        Triple(assetsChanged.element, coordinatesChanged.element, location.second)
    }

    private fun withoutNestedItinerary() = { location: Location ->
        location to null
    }

    /**
     * Only the changed states of the first two results are used; the third value is ignored.
     */
    private fun changedStates() = { results: Triple<SyncResult, SyncResult, Any?> ->
        results.first.isChanged to results.second.isChanged
    }

    // True when the stored location is no longer part of the response
    private fun removedLocationFilter(responseLocations: List<LocationResponse>) = { location: Location ->
        responseLocations.none { it.id == location.id }
    }

    private fun locationSelector() = { it: Pair<Location, NestedItineraryResponse?> ->
        it.first
    }

    /**
     * The nested response is attached only when hasNested is true.
     */
    private fun nestedItinerarySelector(location: Location, nestedResponse: NestedItineraryResponse) = { hasNested: Boolean ->
        location to (if (hasNested) nestedResponse else null)
    }

    // Updates or inserts every location of the response and restarts the downloads affected by the changes
    private fun locationsUpdater(responseLocations: List<LocationResponse>, dbLocations: List<Location>, forceCheck: Boolean, dbItinerary: Itinerary) = { _: List<Any?> ->
        Observable.fromIterable(responseLocations).toList().flatMap { locations: List<LocationResponse> ->
            var assetsChanged = false
            var coordinatesChanged = false
            Observable.fromIterable(locations).flatMap { response: LocationResponse ->
                val dbLocation = dbLocations.firstOrNull { it.id == response.id }
                // Matching is by id; if several stored locations share an id, only the first is
                // updated.
                if (dbLocation != null) {
                    val updatedLocation = response.toLocation(dbLocation.itineraryId, dbLocation.dbId)
                    // The flags are only ever set to true, so one changed location is enough to
                    // restart a download for the whole itinerary.
                    checkLocationChanges(updatedLocation, dbLocation, response, forceCheck).map { (locationAssetsChanged: Boolean, locationCoordinatesChanged: Boolean) ->
                        if (locationAssetsChanged) {
                            assetsChanged = true
                        }
                        if (locationCoordinatesChanged) {
                            coordinatesChanged = true
                        }
                        updatedLocation to null
                    }
                } else {
                    // A location with no stored match is new, so both the map assets and the
                    // offline maps are flagged for restart.
                    assetsChanged = true
                    coordinatesChanged = true
                    insertLocation(dbItinerary, response, forceCheck)
                }
            }.toList().map { updatedLocations: List<Any?> ->
                if (assetsChanged) {
                    downloadTaskManager.restartTask(dbItinerary.id, "mapAssets")
                    AppLogger.info(javaClass, "Changes in assets, restarting map assets download.")
                }
                if (coordinatesChanged) {
                    offlineMapsManager.restartDownload(dbItinerary.id)
                    AppLogger.info(javaClass, "Changes in coordinates, restarting offline maps download.")
                }
                updatedLocations
            }
        }
    }

    // A 304 means the icons did not change, any other error is logged; both continue
    private fun poiIconsErrorHandler() = { throwable: Throwable ->
        if (throwable is GalsatiaApiException && throwable.statusCode == 304) {
            AppLogger.info(ItineraryObservables::class.java, "POI Icons up to date")
            // Both branches return the same Unit result, so a caller cannot tell an up-to-date 304
            // from a logged failure.
            Single.just(Unit)
        } else {
            AppLogger.error(throwable)
            Single.just(Unit)
        }
    }

    /**
     * Every event maps to true; its content is ignored.
     */
    private fun eventSignal() = { _: ItineraryEvents.Event ->
        true
    }

    /**
     * The casts throw ClassCastException if a result holds a value other than a String,
     * Notification, StayData or null.
     */
    private fun autoOpeningDataBuilder(dbItinerary: Itinerary) = { refCode: AutoOpeningResult<*>, notification: AutoOpeningResult<*>, dbStayData: AutoOpeningResult<*> ->
        AutoOpeningData(dbItinerary, refCode.value as String?, notification.value as Notification?, dbStayData.value as StayData?)
    }

    // Stores the new version of the reference code, then saves the downloaded itinerary
    private fun responsePersister(code: String, dbItinerary: Itinerary, singleAsset : ItineraryRefreshService.SingleAsset?, forceCheck: Boolean) = { response: retrofit2.Response<ItineraryResponse> ->
        galsatiaDatabase.referenceCodeDao().updateVersion(code, response.body()!!.version).flatMapObservable { _: Int ->
            refreshItineraryWrapper(response.body()!!, dbItinerary, itineraryHolder.referenceCode == code, dbItinerary.dbId, true, null, singleAsset, forceCheck)
        }
    }
}
