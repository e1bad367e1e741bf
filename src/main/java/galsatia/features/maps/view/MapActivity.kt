/*
 * Builds the itinerary map once MapViewModel emits its data. showMap loads a street or satellite
 * style, and only inside the style callback does addMarkers create a fresh MapMarkerManager, place
 * the location and POI markers, fill the detail sheet's lists and move the camera. The filter's
 * track selection reaches the map through showTracks, both when the view model emits it and again
 * once markers exist. Marker taps, sheet clicks and directions all find items by id in
 * nestingItems and poiItems, which addMarkers rebuilds on every load.
 */
package galsatia.features.maps.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.documents.LatLng
import app.documents.distanceMeters
import app.itinerary.Feature2
import app.itinerary.MapOverlay
import app.itinerary.Waypoint
import app.itinerary.items.MapData
import app.itinerary.items.MapItem
import app.itinerary.items.toObjectItem
import app.itinerary5.MapMarkerManager
import app.res.AppColors
import app.ui.binding.MapScreenBinding
import base.BaseActivity
import camera.animateCameraTo
import com.google.android.gms.location.LocationServices
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import dev.chrisbanes.insetter.applyInsetter
import galsatia.pgs.com.galsatia.features.maps.BoundsComparator
import galsatia.pgs.com.galsatia.features.maps.MapViewModel
import galsatia.pgs.com.galsatia.features.maps.WaypointFormatter
import galsatia.pgs.com.galsatia.features.maps.model.Marker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MapItem as FilterItem
import poi.PoiObject

/**
 * The itinerary's map: its locations, POIs, tracks and routes as markers, its image overlays, the
 * detail sheet of the chosen marker, and the tracks and routes filter.
 */
class MapActivity : BaseActivity() {

    /**
     * Set in onCreate before anything reads it; the companion's getBinding hands it out.
     */
    private lateinit var binding: MapScreenBinding
    private val viewModel: MapViewModel by viewModels()
    /**
     * Created by each showMap call; the companion's getLoadingDialog returns it, and onDestroy
     * dismisses it if still set.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Null until the first style loads, so calls through it before then do nothing.
     */
    private var markerManager: MapMarkerManager? = null
    /**
     * The last data given to showMap; showTracks and openDirections look POIs up in it by id.
     */
    private var mapData: MapData? = null
    /**
     * Rebuilt by addMarkers; onMarkerClick searches these for location markers and poiItems for
     * all others.
     */
    private var nestingItems: List<MapItem> = emptyList()
    private var poiItems: List<MapItem> = emptyList()
    /**
     * Registered with the dispatcher in onCreate and handed to the task launched there.
     */
    private val backPressCallback = BackPressCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.contentContainer.applyInsetter { ApplyInsetsLambda.configureInsets(this) }
        val mapView = binding.viewPager
        // Attribution, logo, scale bar, compass and gestures each get their settings from their
        // own configurer before any style loads.
        mapView.attribution.updateSettings(AttributionDisabler)
        mapView.logo.updateSettings(LogoDisabler)
        mapView.scalebar.updateSettings(ScaleBarDisabler)
        mapView.compass.updateSettings { DisableCompassConfig(this) }
        mapView.gestures.updateSettings { DisableGesturesConfig(this) }

        onBackPressedDispatcher.addCallback(this, backPressCallback)
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { CollectStartedFromHomeTask(this@MapActivity, backPressCallback).invoke() }

        // Clicking an item in the sheet selects it and centres the map on it; the second listener
        // opens its page.
        binding.detailInfoPanel.setListeners({ item, _, _ -> showDetail(item) }, ::openItemPage)
        binding.detailInfoPanel.setBottomSheetCallbacks({ onDetailDismissed() }, {})
        // Starts hidden; onDetailDismissed hides it again later.
        binding.detailInfoPanel.setBottomSheetVisible(false)
        binding.titleDisplay.text = viewModel.getTitle()
        binding.sortActionIcon.setOnClickListener {
            // If any filter item is a TRACK, the dialog opens on tracks; otherwise it opens on
            // routes, which also covers an empty or not yet loaded list.
            val hasTracks = viewModel.getTrackItemsLive().value.orEmpty().any { it.type == FilterItem.Type.TRACK }
            viewModel.showPoiObjectsDialog(if (hasTracks) FilterItem.Type.TRACK else FilterItem.Type.ROUTE)
        }
        binding.composeView.setContent {
            // Until the view model emits, the content sees DialogData(false, TRACK) and a null
            // mode.
            val dialog = viewModel.getDialogData().observeAsState(MapViewModel.DialogData(false, FilterItem.Type.TRACK))
            val mode = viewModel.getShowAllMode().observeAsState(null)
            PoiFilterContent(this, dialog, mode).content()
        }

        // The satellite flag is read once per emission; null counts as false, so the outdoors
        // style is used.
        viewModel.getMapData().observe(this) { showMap(it, viewModel.getSatellite().value == true) }
        viewModel.getTrackItemsLive().observe(this, ::showTracks)
        // Loading starts only after both observers are registered.
        viewModel.loadMap()
    }

    /** Draws the tracks and routes chosen in the filter and takes the others away. */
    private fun showTracks(items: List<PoiObject>) {
        // Empty while no map data has arrived.
        val pois = mapData?.pois?.filterNotNull().orEmpty()
        // Only visible items count as shown, keyed by their map item id.
        val shown = items.filter { it.isVisible }.map { it.mapItem.id.toLong() }
        markerManager?.updatePolylines(true, shown, false)
        // Example: items with ids 1 (visible) and 2 (hidden) give shown [1], so the first call
        // gets [1] and this one gets [2].
        markerManager?.updatePolylines(false, items.map { it.mapItem.id.toLong() } - shown.toSet(), false)
        // The matching POIs are passed only when there is at least one; an empty selection makes
        // no call.
        pois.filter { it.id in shown }.takeIf { it.isNotEmpty() }?.let { markerManager?.updateSelectedPois(true, null, it, false) }
    }

    /** Loads the style, then the markers and the overlays of the itinerary. */
    private fun showMap(data: MapData, isSatellite: Boolean) {
        // Stored before the style loads, so showTracks and openDirections can find POIs.
        mapData = data
        loadingDialog = Dialog(this).apply { setContentView(ProgressBar(this@MapActivity)); show() }
        // The callback runs once the style is ready; the markers and overlays need it, so both are
        // added there.
        binding.viewPager.mapboxMap.loadStyle(if (isSatellite) Style.SATELLITE_STREETS else Style.OUTDOORS) { style ->
            addMarkers(data)
            // Overlays are added in a lifecycle-scoped coroutine that ends with the activity.
            lifecycleScope.launch { AddFilteredOverlaysTask(data.overlays, isSatellite, this@MapActivity, style).invoke() }
        }
    }

    private fun addMarkers(data: MapData) {
        // A reload replaces the manager, releasing the old one first.
        markerManager?.destroy()
        // Both marker click callbacks go to onMarkerClick; the dismiss callback hides the sheet,
        // and the last one opens directions.
        val manager = MapMarkerManager(binding.viewPager, locationIcon(), ::onDetailDismissed, ::onMarkerClick, ::onMarkerClick, ::openDirections)
        markerManager = manager
        val locations = data.locations.filterNotNull()
        val pois = data.pois.filterNotNull()
        // Locations without coordinates get no marker but still join nestingItems below.
        locations.forEach { location ->
            location.latLng?.let { manager.addMarker(it.toPoint(), location.name, Marker.Type.Location, id = location.id) }
        }
        // TRACK and ROUTE POIs get their own marker types; every other type is a plain POI.
        pois.forEach { poi ->
            val type = when (poi.type) {
                Feature2.PoiType.TRACK -> Marker.Type.Track
                Feature2.PoiType.ROUTE -> Marker.Type.Route
                else -> Marker.Type.Poi
            }
            // Each waypoint becomes a copy of the POI with the waypoint's id and position and no
            // waypoints, so subtracks nest only one level deep; a null label or description
            // becomes empty text.
            manager.addMarker(
                Point.fromLngLat(poi.longitude, poi.latitude), poi.infoLabel ?: "", type, id = poi.id,
                category = poi.iconId, iconPath = poi.iconPath, description = poi.longDescription ?: "",
                subtracks = poi.waypoints.map { poi.copy(id = it.id, latitude = it.latitude, longitude = it.longitude, waypoints = emptyList()) }
            )
        }
        // Only the chosen categories are shown, when some are chosen.
        val categories = data.selectedPoiIconIds.orEmpty()
        if (categories.isNotEmpty()) {
            // Example: chosen categories {3} and POI icon ids [3, 5, 5, 8] hide categories 5 and
            // 8, once each.
            pois.map { it.iconId }.distinct().filter { it !in categories }.forEach {
                manager.updateSelectedPois(false, it, emptyList(), false)
            }
        }
        nestingItems = locations.map { MapItem.LocationItem(it, null) }
        // Each POI item carries its distance from locationToSortBy, and the list is then ordered
        // by BoundsComparator.
        poiItems = pois.map { it.toObjectItem(distanceMeters(it, data.locationToSortBy)) }
            .sortedWith(BoundsComparator())
        binding.detailInfoPanel.setNestingItems(this, nestingItems)
        binding.detailInfoPanel.setItems(this, poiItems)
        // Labels follow the data's isShowLabelsEnabled setting.
        manager.updateMarkerViews(data.isShowLabelsEnabled)
        // The selection saved in the filter may have come before the style loaded.
        viewModel.getTrackItemsLive().value?.let(::showTracks)
        // Gives -1 when the extra is absent, the same value that start stores for a null id.
        val focusId = intent.getLongExtra(LOCATION_ID, -1L)
        val focusLocation = nestingItems.firstOrNull { it.id == focusId }
        // An id no location has is a POI's (the POI list opens the map on one): its detail opens, as on a tap on its marker.
        val focusPoi = poiItems.firstOrNull { it.id == focusId }.takeIf { focusLocation == null }
        // The camera target is tried in order: the focused location, the focused POI, the first
        // location's coordinates, then the first POI. If the first location has no coordinates,
        // the first POI is used.
        val focus = focusLocation?.latLng ?: focusPoi?.latLng
            ?: locations.firstOrNull()?.latLng ?: pois.firstOrNull()?.let { LatLng(it.latitude, it.longitude) }
        // The first view always uses zoom 10; with no locations or POIs, the camera stays where it
        // is.
        focus?.let { binding.viewPager.mapboxMap.animateCameraTo(it.toPoint(), 10.0) }
        focusPoi?.let(::showDetail)
    }

    /**
     * A 48-pixel square holding a circle of radius 20 at its centre, which leaves a 4-pixel
     * margin, drawn in the marker colour.
     */
    private fun locationIcon(): Bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).also {
        Canvas(it).drawCircle(24f, 24f, 20f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(this@MapActivity, AppColors.markerColor) })
    }

    private fun onMarkerClick(marker: Marker) {
        // Location markers are matched against nestingItems and all others against poiItems; an id
        // with no item does nothing.
        val items = if (marker.isLocation()) nestingItems else poiItems
        items.firstOrNull { it.id == marker.getId() }?.let(::showDetail)
    }

    private fun showDetail(item: MapItem) {
        binding.detailInfoPanel.selectItem(item)
        // Only the centre moves and the current zoom is kept; an item without coordinates leaves
        // the camera still.
        item.latLng?.let { binding.viewPager.mapboxMap.animateCameraTo(it.toPoint(), binding.viewPager.mapboxMap.cameraState.zoom) }
    }

    private fun openItemPage(item: MapItem) {
        // A webpage link wins over a file link; with neither, nothing opens.
        val url = item.webpageUrl ?: item.fileUrl ?: return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Directions to the marker from here: through a track's or route's points, else to it. */
    private fun openDirections(marker: Marker) {
        // A POI is found only when the marker is a track with the same id; otherwise the query
        // stays null.
        val poi = mapData?.pois?.filterNotNull()?.firstOrNull { it.id == marker.getId() && marker.isTrack() }
        // Each waypoint is formatted, and the pieces are joined with no separator.
        val query = poi?.waypoints?.joinToString("", transform = { WaypointFormatter(Waypoint(it.latitude, it.longitude)) })
        val destination = LatLng(marker.getPoint().latitude(), marker.getPoint().longitude())
        val onLocation = OpenDirectionsOnLocation(query, this, destination)
        // Exactly one path reaches onLocation. On success it gets the last known location, which
        // the platform may give as null; on failure it gets null; and when location permission is
        // missing it also gets null.
        try {
            LocationServices.getFusedLocationProviderClient(this).lastLocation
                .addOnSuccessListener(onLocation::onLocation)
                .addOnFailureListener { onLocation.onLocation(null) }
        } catch (e: SecurityException) {
            onLocation.onLocation(null)
        }
    }

    /** Opens Google Maps with directions from [origin] to [destination]. */
    fun openMapsApp(activity: MapActivity, destination: LatLng, origin: LatLng) {
        val uri = Uri.parse("https://www.google.com/maps/dir/${origin.latitude},${origin.longitude}/${destination.latitude},${destination.longitude}")
        // With the package set, only that app may handle the intent.
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.google.android.apps.maps"))
    }

    /** Reads the overlay's image off the main thread and puts it on the map. */
    fun loadMarkerIconAsync(style: Style, overlay: MapOverlay) {
        lifecycleScope.launch {
            // Decoding runs on the IO dispatcher; a file that cannot be read or decoded gives
            // null, and then no overlay is added.
            val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(overlay.localPath) } ?: return@launch
            // Back on lifecycleScope's main dispatcher, the bitmap is added to the style.
            ImageOverlayAddTask(overlay, style, bitmap).invoke()
        }
    }

    fun onDetailDismissed() {
        binding.detailInfoPanel.setBottomSheetVisible(false)
    }

    /**
     * The marker manager and the dialog are released before super.onDestroy.
     */
    override fun onDestroy() {
        markerManager?.destroy()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * fromLngLat takes longitude first, the reverse of LatLng's field order.
     */
    private fun LatLng.toPoint() = Point.fromLngLat(longitude, latitude)

    companion object {
        private const val LOCATION_ID = "LOCATION_ID"

        @JvmStatic
        fun start(context: Context, locationId: Long?) {
            // A null id is stored as -1, the same default that addMarkers reads.
            context.startActivity(Intent(context, MapActivity::class.java).putExtra(LOCATION_ID, locationId ?: -1L))
        }

        // These three let code outside the class reach its private binding, view model and loading
        // dialog.
        @JvmStatic
        fun getBinding(activity: MapActivity) = activity.binding

        @JvmStatic
        fun getViewModel(activity: MapActivity) = activity.viewModel

        @JvmStatic
        fun getLoadingDialog(activity: MapActivity) = activity.loadingDialog
    }
}
