/*
 * Holds the map screen's state for the itinerary in ItineraryHolder. loadMap reads the map data on
 * an I/O thread and posts it as one MapData: locations, POIs, saved selections, sort and label
 * options, overlays and the satellite option. From the POIs it also builds the track and route
 * list in poiObjects, from which showAllMode and trackItemsLive are derived. The dialog's toggles
 * rewrite poiObjects and store the visible ids back into preferences, so the next loadMap restores
 * the same choice.
 */
package galsatia.pgs.com.galsatia.features.maps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.db2.GeoPoint
import app.db2.MapOverlayWithAsset
import app.documents.LatLng
import app.itinerary.Coordinate
import app.itinerary.Coordinates
import app.itinerary.Feature2
import app.itinerary.MapOverlay
import app.itinerary.items.MapData
import app.login.NetworkMonitor
import app.maps.ShowAllMode
import app.poi.loadPoiFeatures
import app.poi.toLocationData
import app.prefs.PreferenceStore
import app.storage.CacheCleaner
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.MapItem
import poi.PoiObject

/**
 * The map screen's state: what the itinerary puts on the map (locations, POIs, tracks and routes,
 * overlays), the style, and the tracks and routes filter with its show-all modes.
 */
class MapViewModel(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val cacheCleaner: CacheCleaner,
    private val preferences: PreferenceStore,
    private val itineraryHolder: ItineraryHolder
) : ViewModel() {

    data class DialogData(val isVisible: Boolean, val dialogType: MapItem.Type)

    data class PoiObjectsData(val showAllMode: ShowAllMode?, val items: List<*>?)

    private val mapData = MutableLiveData<MapData>()
    private val satellite = MutableLiveData<Boolean>()
    /**
     * The dialog starts hidden, set to tracks.
     */
    private val dialogData = MutableLiveData(DialogData(false, MapItem.Type.TRACK))
    /**
     * Starts with no mode and no items until loadMap posts the list.
     */
    private val poiObjects = MutableLiveData(PoiObjectsData(null, emptyList<PoiObject>()))
    /**
     * Both follow poiObjects through LiveData.map, so every write to poiObjects updates them.
     */
    private val showAllMode = poiObjects.map(RouteBoundsSelector)
    private val trackItemsLive = poiObjects.map { RouteItemsSelector(it).orEmpty().filterIsInstance<PoiObject>() }
    private var loadDisposable: Disposable? = null
    private var saveDisposable: Disposable? = null

    /**
     * Read from the holder on each access, so it follows whatever itinerary the holder has at the
     * time.
     */
    val itineraryId: Long get() = itineraryHolder.getItineraryId()

    init {
        // Offline, every track is shown.
        viewModelScope.launch { NetworkMonitor.scope.map { !it }.collect(OfflineStateCollector(this@MapViewModel)) }
    }

    fun getMapData(): LiveData<MapData> = mapData

    fun getTitle(): String = itineraryHolder.getItineraryName()

    fun getSatellite(): LiveData<Boolean> = satellite

    fun getDialogData(): LiveData<DialogData> = dialogData

    fun getShowAllMode(): LiveData<ShowAllMode?> = showAllMode

    fun getTrackItemsLive(): LiveData<List<PoiObject>> = trackItemsLive

    /** Loads the current itinerary's locations, POIs, selections and overlays, and the map style. */
    fun loadMap() {
        val id = itineraryId
        // Drops an earlier load still running, so only the newest result posts.
        loadDisposable?.dispose()
        loadDisposable = Single.zip(
            galsatiaDatabase.locationDao.observeLocations(id),
            galsatiaDatabase.loadPoiFeatures(id, cacheCleaner::getPoiIconPath),
            preferences.getSelectedPoiIds(id),
            preferences.getSelectedPoiObjectIds(id)
        ) { locations, pois, poiIds, objectIds ->
            MapData(
                locations.map { it.toLocationData() },
                pois,
                poiIds.value,
                objectIds.value,
                preferences.getSortLocation(id).blockingGet().value,
                preferences.getShowLabelsOption().blockingGet(),
                galsatiaDatabase.mapOverlayDao.getOverlaysByItinerary(id).map { it.toMapOverlay() }
            )
        }.zipWith(preferences.getSatelliteOption()) { data, isSatellite -> data to isSatellite }
            .subscribeOn(Schedulers.io())
            .subscribe({ (data, isSatellite) ->
                satellite.postValue(isSatellite)
                // postValue because this runs on the I/O thread.
                mapData.postValue(data)
                val selected = data.selectedPoiObjectIds.orEmpty()
                // The show-all mode carries over a reload. Only TRACK and ROUTE POIs become items,
                // each visible when its id was saved as selected: with saved ids [5] and POIs
                // track 5, route 7 and one of another type, the list is track 5 shown and route 7
                // hidden.
                poiObjects.postValue(PoiObjectsData(poiObjects.value?.showAllMode, data.pois.filterNotNull().mapNotNull { poi ->
                    val type = when (poi.type) {
                        Feature2.PoiType.TRACK -> MapItem.Type.TRACK
                        Feature2.PoiType.ROUTE -> MapItem.Type.ROUTE
                        else -> return@mapNotNull null
                    }
                    // Ids are kept as strings; updateObjects parses them back to Long.
                    PoiObject(MapItem(poi.id.toString(), poi.infoLabel, type), poi.id in selected)
                }))
            }) { logging.AppLogger.logException("Map", it) }
    }

    fun showPoiObjectsDialog(type: MapItem.Type) {
        dialogData.value = DialogData(true, type)
    }

    fun hidePoiObjectsDialog() {
        // Only hides; the last type stays in the data.
        dialogData.value = dialogData.value?.copy(isVisible = false)
    }

    /** Shows or hides one track or route. */
    fun updateTrackSelection(id: Long) {
        val data = poiObjects.value ?: return
        updateObjects(data.showAllMode, trackItems(data).map {
            // Flips only the matching item; the show-all mode stays as it was.
            if (it.mapItem.id == id.toString()) it.copy(isVisible = !it.isVisible) else it
        })
    }

    /** Shows all tracks (or routes), or hides them all when all are shown. */
    fun toggleTypeVisibility(type: MapItem.Type) {
        val data = poiObjects.value ?: return
        // For example, with mode TRACKS and type TRACK the type is covered, so showAll is false,
        // every track is hidden, and with gives null since routes were not covered either.
        val showAll = !data.showAllMode.covers(type)
        updateObjects(data.showAllMode.with(type, showAll), trackItems(data).map {
            if (it.type == type) it.copy(isVisible = showAll) else it
        })
    }

    fun setShowAllTracks(showAll: Boolean) {
        val data = poiObjects.value ?: return
        // Changes only the mode; the items' visibility and the saved ids are left as they are.
        poiObjects.value = data.copy(showAllMode = data.showAllMode.with(MapItem.Type.TRACK, showAll))
    }

    fun setSatellite(enabled: Boolean) {
        saveDisposable = preferences.setSatelliteOption(enabled).subscribeOn(Schedulers.io()).subscribe({ satellite.postValue(enabled) }) {}
    }

    private fun trackItems(data: PoiObjectsData) = RouteItemsSelector(data).orEmpty().filterIsInstance<PoiObject>()

    private fun updateObjects(mode: ShowAllMode?, items: List<PoiObject>) {
        poiObjects.value = PoiObjectsData(mode, items)
        // Only visible ids are saved, replacing the itinerary's earlier selection.
        val ids = items.filter { it.isVisible }.map { it.mapItem.id.toLong() }
        saveDisposable = preferences.setSelectedPoiObjectIds(itineraryId, ids).subscribeOn(Schedulers.io()).subscribe({}) {}
    }

    /**
     * A null mode covers neither type; BOTH covers both.
     */
    private fun ShowAllMode?.covers(type: MapItem.Type) = this == ShowAllMode.BOTH ||
        this == if (type == MapItem.Type.TRACK) ShowAllMode.TRACKS else ShowAllMode.ROUTES

    private fun ShowAllMode?.with(type: MapItem.Type, shown: Boolean): ShowAllMode? {
        // Sets only the given type and keeps the other's coverage: null.with(ROUTE, true) gives
        // ROUTES, and BOTH.with(TRACK, false) gives ROUTES.
        val tracks = if (type == MapItem.Type.TRACK) shown else covers(MapItem.Type.TRACK)
        val routes = if (type == MapItem.Type.ROUTE) shown else covers(MapItem.Type.ROUTE)
        return when {
            tracks && routes -> ShowAllMode.BOTH
            tracks -> ShowAllMode.TRACKS
            routes -> ShowAllMode.ROUTES
            else -> null
        }
    }

    override fun onCleared() {
        loadDisposable?.dispose()
        super.onCleared()
    }

    private fun MapOverlayWithAsset.toMapOverlay() = MapOverlay(
        mapOverlay.uuid.toString(),
        mapOverlay.type,
        asset.localPath ?: "",
        Coordinates(mapOverlay.topLeft.toCoordinate(), mapOverlay.topRight.toCoordinate(),
            mapOverlay.bottomRight.toCoordinate(), mapOverlay.bottomLeft.toCoordinate())
    )

    private fun GeoPoint.toCoordinate() = Coordinate(latitude, longitude)
}
