/*
 * Backs a screen that lists points of interest for one itinerary, reading and storing data through
 * the repository with RxJava (work on the io scheduler, results on the main thread) and exposing
 * results as LiveData. poiListState holds every POI and location, while pois (selected category
 * icon ids), trackList (selected tracks and routes), currentTrip and unit decide which rows are
 * shown and how they are sorted. Most state changes end in refreshVisiblePois, which builds rows
 * through loadNearbyPois or loadAllPois and hands them to publishPois for filtering. Many methods
 * read poiListState, which stays empty until loadTravelItinerary succeeds. Each repository call
 * keeps its own Disposable, disposed before resubscribing and again in onCleared.
 */
package galsatia.pgs.com.galsatia.features.poilist

import injection.AnalyticsLogger
import injection.NotificationActions
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pm.AutoOpeningResult
import app.itinerary.Feature2
import app.itinerary.ItineraryRepository as VamoosRepository
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import app.itinerary5.MapAvailabilityChecker
import app.poi.LocationData
import app.poi.SettingsData
import app.poi.PoiListData
import app.poi.PoiListItem
import app.documents.DistanceUnit
import app.documents.LatLng
import app.documents.PoiItem
import app.documents.buildPoiListItems
import app.documents.sortPoiRows
import app.documents.toPoiRows
import app.res.ResourceIdsPrimary
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PoiListViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: VamoosRepository,
    private val mapActivityStarter: MapAvailabilityChecker,
    private val firebaseManager: AnalyticsLogger
) : ViewModel() {
    /**
     * One Disposable per kind of repository call, so a new call cancels only the earlier call of
     * the same kind.
     */
    private var screenDisposable: Disposable? = null
    private var filtersDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null
    private var itineraryLoadDisposable: Disposable? = null
    private var loadTravelItineraryDisposable: Disposable? = null
    private var updateSelectedIdsDisposable: Disposable? = null
    private var updateSelectedIds2Disposable: Disposable? = null
    private var poiItemClickDisposable: Disposable? = null
    private var currentPairDisposable: Disposable? = null
    /**
     * Null before any load; id 0L means no saved location is chosen (the placeholder or a trip at
     * the device location); otherwise an entry of poiListState.locations.
     */
    private var currentTrip: LocationData? = null
    /**
     * Selected category icon ids; when this and trackList are both null or empty, publishPois
     * shows every row unfiltered.
     */
    private var pois: List<Int>? = null
    /**
     * Selected features, holding only TRACK or ROUTE types wherever this is assigned.
     */
    private var trackList: List<Feature2>? = null
    private val titleLiveData = MutableLiveData<String>()
    /**
     * Empty until loadTravelItinerary replaces it with the repository's data.
     */
    private var poiListState: PoiListData = PoiListData(emptyList(), emptyList(), null, null, null, null, DistanceUnit.KILOMETERS)
    private val poiListLiveData = MutableLiveData<List<PoiListItem>>()
    private val selectedIconLiveData = MutableLiveData<List<PoiItem.PoiIconItem>>()
    /**
     * Distance unit passed to toPoiRows; it changes only after the repository has stored the new
     * unit.
     */
    private var unit: DistanceUnit =DistanceUnit.KILOMETERS
    /**
     * Event wrappers make these one-shot signals for observers.
     */
    private val emptyStateLiveData = MutableLiveData<Event<Unit>>()
    private val bottomMenuLiveData = MutableLiveData<Event<SettingsData>>()
    /**
     * Carries the id passed to loadPoiInBackground once map availability is confirmed.
     */
    private val loadingLiveData = MutableLiveData<Event<Long>>()
    val loading: LiveData<Event<Long>>
        get() = loadingLiveData
    /**
     * Pairs a string resource id with the throwable; a map availability error supplies its own
     * message id and a fresh Exception.
     */
    private val errorLiveData = MutableLiveData<Event<Pair<Int, Throwable>>>()
    val error: LiveData<Event<Pair<Int, Throwable>>>
        get() = errorLiveData

    // Placeholder trip used when no location is selected
    private val defaultTrip = LocationData(id = 0L, name = "", position = 0L, itineraryId = 0L)

    fun openLocationPicker() {
        // Snapshot of locations, current trip id and unit for the picker; a null currentTrip sends
        // a null id.
        bottomMenuLiveData.value = Event(SettingsData(poiListState.locations, currentTrip?.id, unit))
    }

    /**
     * A null currentTrip fails this check, so nothing is emitted before a trip is set.
     */
    fun checkEmptyTrip() {
        if (currentTrip?.id == 0L) {
            emptyStateLiveData.value = Event(Unit)
        }
    }

    fun checkDefaultTripLoaded() {
        if (currentTrip?.id == 0L) {
            loadAllPois()
        }
    }

    /**
     * Acts only while no saved location is chosen; it replaces that trip with one at the device
     * location so refreshVisiblePois later takes the distance-sorted branch.
     */
    fun initTripWithLocation(itineraryId: Long, currentLocation: LatLng) {
        if (currentTrip?.id == 0L) {
            // Must be assigned before loadPoi, which stores currentTrip?.latLng as the sort
            // location.
            currentTrip = LocationData(id = 0L, name = "", latLng = currentLocation, position = 0L, itineraryId = 0L)
            loadPoi(itineraryId)
            loadNearbyPois(currentLocation)
        }
    }

    /**
     * Follows the stored selections and re-filters only when they differ from local state.
     */
    fun observeFilters() {
        filtersDisposable?.dispose()
        filtersDisposable = galsatiaRepository.loadLastItineraryStates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ selected ->
                val (selectedPoiIds, selectedFeatureIds) = selected
                // Compared as sets, so order and duplicates are not changes: local [3, 1] against
                // stored [1, 3, 3] leaves pois untouched.
                val poiIdsChanged = pois?.toSet() != selectedPoiIds.value?.toSet()
                val featureIdsChanged = trackList?.map { it.id }?.toSet() != selectedFeatureIds.value?.toSet()
                if (poiIdsChanged) {
                    pois = selectedPoiIds.value
                }
                if (featureIdsChanged) {
                    val selectedFeatureIdValues = selectedFeatureIds.value
                    // Selected feature ids are feature ids. Only tracks and routes whose
                    // id is in that set are kept.
                    trackList = poiListState.pois.filter { poi ->
                        (poi.type == Feature2.PoiType.TRACK || poi.type == Feature2.PoiType.ROUTE) &&
                            selectedFeatureIdValues != null && selectedFeatureIdValues.contains(poi.id)
                    }
                }
                // Icons and rows are rebuilt only on a real change, avoiding redundant LiveData
                // emissions.
                if (poiIdsChanged || featureIdsChanged) {
                    selectedIconLiveData.value = buildPoiListItems(poiListState.pois, pois, trackList.orEmpty())
                    refreshVisiblePois()
                }
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    fun loadScreenTitle(screen: ScreenType) {
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository.loadScreenItinerary(screen)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ itinerary ->
                val selectedId = itinerary.value
                // A null value keeps the previous title.
                if (selectedId != null) {
                    titleLiveData.value = selectedId
                }
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    /**
     * Main load: replaces poiListState and derives the filters, unit and current trip from it
     * before the first rows are published.
     */
    fun loadTravelItinerary(itineraryId: Long) {
        loadTravelItineraryDisposable?.dispose()
        loadTravelItineraryDisposable = galsatiaRepository.loadPoiListData(itineraryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ itinerary ->
                poiListState = itinerary
                pois = itinerary.selectedPoiIconIds
                trackList = itinerary.pois.filter { poi ->
                    (poi.type == Feature2.PoiType.TRACK || poi.type == Feature2.PoiType.ROUTE) &&
                        itinerary.selectedPoiObjectIds?.contains(poi.id) ?: false
                }
                unit = itinerary.distanceUnit
                // A stored location id of 0L selects the placeholder trip and lists every POI in
                // sortPoiRows order.
                currentTrip = if (itinerary.selectedLocationId == 0L) {
                    loadAllPois()
                    defaultTrip
                } else {
                    // A null selected id falls back to the daily location; if no location matches,
                    // the last one is used, and an empty list leaves currentTrip null, which makes
                    // refreshVisiblePois call loadAllPois.
                    val selectedLocation = itinerary.selectedLocationId ?: itinerary.dailyLocationId
                    itinerary.locations.firstOrNull { it.id == selectedLocation } ?: itinerary.locations.lastOrNull()
                }
                loadPoi(itineraryId)
                refreshVisiblePois()
                // Built from the freshly assigned pois and trackList, so the bottom menu matches
                // the published rows.
                selectedIconLiveData.value = buildPoiListItems(itinerary.pois, pois, trackList.orEmpty())
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    fun loadNearbyPois(latLng: LatLng) {
        // Rows carry their distance from latLng in the current unit and are sorted nearest first;
        // this local list shadows the pois field.
        val pois = toPoiRows(poiListState.pois, latLng, unit).sortedWith(
            compareBy(PoiListItem::distance)
        )
        publishPois(pois)
    }

    fun onPoiClicked(poi: PoiListItem) {
        firebaseManager.logEvent(
            AnalyticsLogger.Event.POI_LIST_ITEM_CLICK,
            AnalyticsLogger.Param.NAV_LABEL to poi.title,
            AnalyticsLogger.Param.POI_ID to poi.id.toString()
        )
        // Tracks and routes are first stored as selected objects, and the map check starts only
        // after that store completes.
        when (poi.type) {
            Feature2.PoiType.TRACK, Feature2.PoiType.ROUTE -> {
                poiItemClickDisposable?.dispose()
                poiItemClickDisposable = galsatiaRepository.addSelectedPoiObject(poi.id).subscribe({
                    loadPoiInBackground(poi.id)
                }) { error ->
                    errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
                }
            }
            else -> loadPoiInBackground(poi.id)
        }
    }

    /**
     * Three outcomes: id 0L with no position posts the empty state; a trip with a position sorts
     * by distance; a null trip lists everything.
     */
    fun refreshVisiblePois() {
        if (currentTrip?.id == 0L && currentTrip?.latLng == null) {
            emptyStateLiveData.value = Event(Unit)
            return
        }
        currentTrip?.let { loadNearbyPois(it.latLng!!) } ?: loadAllPois()
    }

    fun loadAllPois() {
        // With no reference position toPoiRows gets null, and sortPoiRows sets the order.
        val pois = sortPoiRows(
            toPoiRows(
                poiListState.pois,
                null,
                unit
            )
        )
        publishPois(pois)
    }

    fun loadPoi(itineraryId: Long) {
        itineraryLoadDisposable?.dispose()
        // Stores currentTrip's position as the itinerary's sort location; success needs no local
        // update.
        itineraryLoadDisposable = galsatiaRepository.updateSortLocation(itineraryId, AutoOpeningResult(currentTrip?.latLng))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    fun onBottomMenuItemClicked(itineraryId: Long, poiIcon: PoiItem.PoiIconItem) {
        // Track and route icons toggle trackList, while any other icon toggles a category id in
        // pois.
        if (poiIcon.type == Feature2.PoiType.TRACK || poiIcon.type == Feature2.PoiType.ROUTE) {
            toggleTrackOrRoute(poiIcon)
        } else {
            toggleCategory(itineraryId, poiIcon)
        }
    }

    fun toggleTrackOrRoute(poiIcon: PoiItem.PoiIconItem) {
        // A selected icon removes every feature with that icon id; an unselected one appends all
        // tracks and routes of that icon from poiListState. A null trackList gives null here and
        // stores an empty id list.
        val selectedFeatures = if (poiIcon.isSelected) {
            trackList?.filterNot { it.iconId == poiIcon.id }
        } else {
            trackList?.plus(poiListState.pois.filter { poi ->
                (poi.type == Feature2.PoiType.TRACK || poi.type == Feature2.PoiType.ROUTE) &&
                    poi.iconId == poiIcon.id
            })
        }
        updateSelectedIdsDisposable?.dispose()
        updateSelectedIdsDisposable = galsatiaRepository.updateSelectedIds(selectedFeatures.orEmpty().map { it.id })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Local state changes only after the store succeeds, so a failed call leaves
                // trackList and the menu as they were.
                trackList = selectedFeatures?.filter { feature ->
                    feature.type == Feature2.PoiType.TRACK || feature.type == Feature2.PoiType.ROUTE
                }
                toggleBottomMenuItem(poiIcon)
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    fun toggleCategory(itineraryId: Long, poiIcon: PoiItem.PoiIconItem) {
        // Toggles on a copy: with pois [2, 5], icon 5 gives [2] and icon 7 gives [2, 5, 7]; remove
        // drops only the first match.
        val newList = pois?.toMutableList() ?: mutableListOf()
        val selectedPoi = newList.firstOrNull { it == poiIcon.id.toInt() }
        if (selectedPoi != null) {
            newList.remove(poiIcon.id.toInt())
        } else {
            newList.add(poiIcon.id.toInt())
        }
        updateSelectedIds2Disposable?.dispose()
        updateSelectedIds2Disposable = galsatiaRepository.updateEnabledPois(itineraryId, newList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Assigned only after the repository accepts the list.
                pois = newList
                toggleBottomMenuItem(poiIcon)
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    fun updateTripSelection(itineraryId: Long, selectedTripId: Long) {
        updateDisposable?.dispose()
        val selectedTrip = poiListState.locations.find { it.id == selectedTripId }
        // The sort location is stored first, then the selected location; currentTrip changes only
        // after both succeed.
        updateDisposable = galsatiaRepository.updateSortLocation(itineraryId, AutoOpeningResult(selectedTrip?.latLng))
            .andThen(galsatiaRepository.updateSelectedLocation(itineraryId, selectedTripId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Id 0L restores the placeholder; an id not in locations gives null, which
                // refreshVisiblePois turns into loadAllPois.
                currentTrip = if (selectedTripId == 0L) defaultTrip else selectedTrip
                refreshVisiblePois()
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    fun updateUnit(itineraryId: Long, unit: DistanceUnit) {
        currentPairDisposable?.dispose()
        currentPairDisposable = galsatiaRepository.updateItineraryUnit(itineraryId, unit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this.unit = unit
                refreshVisiblePois()
            }) { error ->
                errorLiveData.value = Event(ResourceIdsPrimary.genericError to error)
            }
    }

    /**
     * Disposes each of the nine subscriptions so no callback touches LiveData after the ViewModel
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        screenDisposable?.dispose()
        filtersDisposable?.dispose()
        loadTravelItineraryDisposable?.dispose()
        updateDisposable?.dispose()
        itineraryLoadDisposable?.dispose()
        updateSelectedIds2Disposable?.dispose()
        updateSelectedIdsDisposable?.dispose()
        poiItemClickDisposable?.dispose()
        currentPairDisposable?.dispose()
    }

    /**
     * Runs in viewModelScope, so the check is cancelled when the ViewModel is cleared; only
     * OpenMaps emits the loading event.
     */
    fun loadPoiInBackground(itineraryId: Long) {
        viewModelScope.launch {
            when (val mapResult = mapActivityStarter.checkOfflineMaps()) {
                MapAvailabilityChecker.MapResult.OpenMaps -> loadingLiveData.value = Event(itineraryId)
                is MapAvailabilityChecker.MapResult.Error -> errorLiveData.value = Event(mapResult.message to Exception())
            }
        }
    }

    fun toggleBottomMenuItem(poiIcon: PoiItem.PoiIconItem) {
        // Returns early while the icon list has not been built; first throws if the icon id is
        // absent.
        val selectedIcons = selectedIconLiveData.value?.toMutableList() ?: return
        val selectedItem = selectedIcons.first { icon -> icon.id == poiIcon.id }
        // Flips the shared item in place, then re-posts the copied list so observers receive a new
        // list instance.
        selectedItem.isSelected = !selectedItem.isSelected
        firebaseManager.logEvent(
            AnalyticsLogger.Event.POI_LIST_BOTTOM_MENU_ITEM_CLICK,
            AnalyticsLogger.Param.NAV_LABEL to poiIcon.label,
            AnalyticsLogger.Param.CATEGORY_ID to poiIcon.id.toString(),
            AnalyticsLogger.Param.STATE to NotificationActions.onOffName(selectedItem.isSelected)
        )
        selectedIconLiveData.value = selectedIcons
        refreshVisiblePois()
    }

    fun publishPois(pois: List<PoiListItem>) {
        // No selection of either kind means no filtering.
        if (this.pois.isNullOrEmpty() && trackList.isNullOrEmpty()) {
            poiListLiveData.value = pois
        } else {
            // Keep only POIs whose category or track/route is selected
            val selectedTrackIds = trackList?.distinctBy { it.id }?.map { it.iconId }
            // Example: pois [4] and a selected track with icon 9 keep a TRACK row with icon 9 and
            // a category row with icon 4, but drop a category row with icon 5; with pois empty and
            // tracks selected, every category row is dropped.
            val filteredPois = pois.map { poi ->
                when (poi.type) {
                    Feature2.PoiType.TRACK,
                    Feature2.PoiType.ROUTE -> if (selectedTrackIds?.contains(poi.iconId) == true) poi else null

                    else -> if (this.pois?.contains(poi.iconId) == true) poi else null
                }
            }.filterNotNull()

            poiListLiveData.value = filteredPois
        }
    }

    fun getTitle(): LiveData<String> = titleLiveData

    fun getBottomMenuLiveData(): LiveData<Event<SettingsData>> = bottomMenuLiveData

    fun getSelectedIconLiveData(): LiveData<List<PoiItem.PoiIconItem>> = selectedIconLiveData

    fun getPoiListLiveDataState(): LiveData<List<PoiListItem>> = poiListLiveData

    /**
     * Returns the current snapshot rather than LiveData, so callers see only what has loaded so
     * far.
     */
    fun getPoiListState(): PoiListData = poiListState

    fun getCurrentTrip(): LocationData? = currentTrip

    fun getPois(): List<Int>? = pois

    fun getTrackList(): List<Feature2>? = trackList

    fun getUnit(): DistanceUnit = unit

    fun getEmptyStateLiveData(): LiveData<Event<Unit>> = emptyStateLiveData
}
