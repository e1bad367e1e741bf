package app.itinerary5

import android.graphics.Bitmap
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point
import com.mapbox.maps.FeatureExtensionValue
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.MapboxViewAnnotationException
import com.mapbox.maps.QueriedRenderedFeature
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationSourceOptions
import com.mapbox.maps.plugin.annotation.ClusterOptions
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.removeOnMapClickListener

import camera.animateCameraTo

import app.itinerary.Feature2

import app.res.AppColors

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logging.AppLogger

import galsatia.pgs.com.galsatia.features.maps.model.Marker

/**
 * Class for managing map markers including creation, removal, and interaction.
 * @param mapView MapView instance
 * @param locationMarkerIcon Bitmap icon used for location markers
 * @param mapClick Called when a map click does not hit a cluster
 * @param markerClick Called when a marker is clicked
 * @param infoButtonClick Called when the info button of a marker is clicked
 * @param navigationClick Called when the navigation button of a marker is clicked
 */
internal class MapMarkerManager(
    private val mapView: MapView,
    private val locationMarkerIcon: Bitmap,
    private val mapClick: () -> Unit,
    private val markerClick: (Marker) -> Unit,
    private val infoButtonClick: (Marker) -> Unit,
    private val navigationClick: (Marker) -> Unit,
) : OnPointAnnotationClickListener, OnMapClickListener {

    // Managers for handling view and point annotations on the map
    private val viewAnnotationManager = mapView.viewAnnotationManager
    private val locationManager: PointAnnotationManager
    private val tracksManager: PointAnnotationManager
    private val poiManager: PointAnnotationManager
    private val polylineManager: PolylineAnnotationManager
    /**
     * Holds every marker ever added. Removing a marker's annotations leaves it in this list, and
     * only destroy clears it. Iterating it works on a copy, so a background update never races
     * with the main thread adding or clearing markers.
     */
    private val markers = CopyOnWriteArrayList<Marker>()
    private var disposed = false
    private val updateScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        // Create annotation managers with specific configurations for different marker types
        polylineManager = mapView.annotations.createPolylineAnnotationManager()
        // Tracks and locations get their own non-clustered layers so they never merge into POI
        // clusters.
        tracksManager = mapView.annotations.createPointAnnotationManager(
            AnnotationConfig(layerId = TRACK_LAYER_ID)
        ).apply {
            textFont = annotationTextFont()
        }

        // Only POIs are clustered. Points within 50 px merge into a cluster up to zoom 14, and
        // past that they are drawn singly. The single colorLevels entry starting at count 0 gives
        // every cluster the same color, though init later overrides the fill with transparent.
        poiManager = mapView.annotations.createPointAnnotationManager(
            AnnotationConfig(
                layerId = POI_LAYER_ID,
                annotationSourceOptions = AnnotationSourceOptions(
                    clusterOptions = ClusterOptions(
                        clusterRadius = 50L,
                        circleRadius = 22.0,
                        textColor = Color.BLACK,
                        textSize = 17.0,
                        clusterMaxZoom = 14L,
                        colorLevels = listOf(
                            Pair(
                                0,
                                ContextCompat.getColor(mapView.context, AppColors.clusterColor)
                            ))
                    )
                )
            )
        ).apply {
            textFont = annotationTextFont()
        }

        locationManager = mapView.annotations.createPointAnnotationManager(
            AnnotationConfig(layerId = LOCATION_LAYER_ID)
        ).apply {
            textFont = annotationTextFont()
        }

        // Register click listeners for different marker types
        poiManager.addClickListener(this)
        locationManager.addClickListener(this)
        tracksManager.addClickListener(this)
        mapView.mapboxMap.addOnMapClickListener(this)

        // Cluster circles get a thin stroke and a transparent fill
        (mapView.mapboxMap.getLayer("mapbox-android-cluster-circle-layer-0") as CircleLayer).apply {
            // The layer fetched above is created by poiManager's cluster options, so this block
            // must run after poiManager is built. If that layer is absent, the cast throws.
            this.circleStrokeWidth(1.0)
            this.circleColor(Color.TRANSPARENT)
        }
    }

    /**
     * Adds a view annotation for the given marker on the map.
     * @param marker Marker object containing position and data
     */
    private fun addMarkerView(marker: Marker) {
        try {
            // After destroy, late calls, for example from a still-running updateSelectedPois
            // coroutine, add no view.
            if (!disposed)
                marker.showViewAnnotation(viewAnnotationManager)
        } catch (e: MapboxViewAnnotationException) {
            // A view that cannot be placed is reported and skipped, and the marker stays drawn
            // without it.
            AppLogger.reportException(e)
        }
    }

    /**
     * Draws the point annotation of a marker and optionally its view.
     */
    private fun refreshMarker(marker: Marker, viewEnabled: Boolean = false) {
        try {
            // Draw specific markers corresponding to the marker type and category
            marker.addPointAnnotation(if (marker.isLocation()) locationManager else if (marker.isTrack()) tracksManager else poiManager)

            // The view is added only after the point annotation succeeded, because a missing icon
            // jumps to the catch and skips it.
            if (viewEnabled) {
                addMarkerView(marker)
            }
        } catch (t: Marker.NoIconFoundException) {
            // A marker with no icon is logged but stays in the markers list without a point
            // annotation.
            AppLogger.logException(
                "POI ICONS",
                t
            )
        }
    }

    /**
     * Adds a polyline annotation associated with the given marker on the map.
     * @param marker Marker with linked polyline annotation
     */
    private fun showMarkerPolyline(marker: Marker, viewEnabled: Boolean) {
        marker.addPolylineAnnotation(polylineManager)
        if (viewEnabled) {
            addMarkerView(marker)
        }
    }

    /**
     * Adds a new marker to the map.
     * @param point Geographic point where the marker is placed
     * @param label Marker title
     * @param type Marker type
     * @param category Category ID for Poi markers
     * @param iconPath Path of the icon used for marker styling
     * @param description Description of the marker location
     */
    fun addMarker(
        point: Point, label: String, type: Marker.Type, typeId: Long = -1L, id: Long = -1L,
        category: Int = -1, iconPath: String = "", description: String = "",
        city: String? = null, arrival: String? = null, departure: String? = null,
        subtracks: List<Feature2>? = null, times: List<Feature2>? = null
    ) {
        // Check if the marker already exists to avoid duplicates
        if (markers.filter { it.getId() == id }.isNotEmpty()) return

        // Determine icon: if type is "location" or "nested itinerary", use location icon
        var icon = if (type == Marker.Type.Location ||
            type == Marker.Type.NestedItinerary
        ) {
            locationMarkerIcon
        } else null
        // Reaching here means no stored marker had this id. Since id defaults to -1, only the
        // first marker added without an id is kept.
        val marker = Marker(
            point, label, ContextCompat.getColor(mapView.context, AppColors.markerColor), icon, type, id, category,
            iconPath, description, city, typeId, arrival, departure, subtracks ?: emptyList(),
            times ?: emptyList()
        )

        // Markers hidden by default are still stored so removeMarkersExcept or updatePoiMarkers
        // can draw them later.
        if (marker.isVisibleByDefault()) {
            refreshMarker(marker)
        }
        marker.setActionListener(object : Marker.ActionListener {
            override fun onNavigationClick(marker: Marker) {
                navigationClick.invoke(marker)
            }

            override fun onInfoClick(marker: Marker) {
                infoButtonClick.invoke(marker)
            }
        })
        // Added even when drawing failed, so later updates can retry it.
        markers.add(marker)
    }

    private fun removeMarkersExcept(itinId: Long) {
        // Location markers are never removed here.
        markers.filter { !it.isLocation() }.forEach { marker ->
            if (marker.getId() != itinId) {
                removeMarker(marker)
            } else if (!marker.isVisibleByDefault()) {
                refreshMarker(marker, true)
            }
        }
    }

    /**
     * Removes all markers from the map and detaches the click listeners.
     */
    fun destroy() {
        // Set first so any view added after this point is skipped.
        disposed = true
        updateScope.cancel()
        markers.forEach { removeMarker(it) }
        markers.clear()
        tracksManager.removeClickListener(this)
        locationManager.removeClickListener(this)
        poiManager.removeClickListener(this)
        mapView.mapboxMap.removeOnMapClickListener(this)
    }

    /**
     * Removes the view annotation of the given marker from the map.
     */
    private fun removeMarkerView(marker: Marker) {
        // clearView makes getView return null afterwards, which onAnnotationClick uses to decide
        // whether to show or hide.
        marker.getView()?.let {
            viewAnnotationManager.removeViewAnnotation(it)
        }
        marker.clearView()
    }

    override fun onMapClick(point: Point): Boolean {
        queryClusterAt(point)
        // Always reports the click as handled. mapClick runs later, from the async query result,
        // only when no cluster was hit or the query failed.
        return true
    }

    private fun queryClusterAt(point: Point) {
        val mapboxMap = mapView.mapboxMap
        val pixel = mapboxMap.pixelForCoordinate(point)
        mapboxMap.queryRenderedFeatures(
            RenderedQueryGeometry(pixel),
            RenderedQueryOptions(
                listOf(LAYER_ID),
                null
            )
        ) { expected ->
            onRenderedFeaturesResult(mapboxMap, expected)
        }
    }

    private fun onRenderedFeaturesResult(
        mapboxMap: MapboxMap,
        expected: Expected<String, List<QueriedRenderedFeature>>
    ) {
        // A result that is neither error nor value does nothing.
        when {
            expected.isError -> mapClick()
            expected.isValue -> {
                val features = expected.value
                if (features?.isNotEmpty() == true) {
                    val feature = features.first()
                    // Only the topmost cluster is used. The !! throws if the feature data is
                    // missing.
                    val geometry = feature.queriedFeature?.feature!!.geometry() as Point
                    mapboxMap.getGeoJsonClusterExpansionZoom(
                        feature.queriedFeature!!.source,
                        feature.queriedFeature!!.feature,
                    ) { res ->
                        onClusterExpansionZoom(mapboxMap, geometry, res)
                    }
                } else {
                    mapClick()
                }
            }
        }
    }

    private fun onClusterExpansionZoom(
        mapboxMap: MapboxMap,
        centerPoint: Point,
        expected: Expected<String, FeatureExtensionValue>
    ) {
        when {
            expected.isError -> mapClick()
            expected.isValue -> {
                // The expansion value arrives as a generic value and is parsed from its string
                // form. Zooming one level past it separates the points, so expansion zoom 12 moves
                // the camera to 13.
                var zoom = expected.value?.value.toString().toDouble()
                mapboxMap.animateCameraTo(centerPoint, zoom + 1)
            }
        }
    }

    /**
     * Removes a marker from the map including its polyline and point annotation.
     * @param marker Marker to be removed
     */
    private fun removeMarker(marker: Marker) {
        // Remove polyline if exists
        if (marker.isTrack()) {
            removePolyline(marker)
        }

        // The manager is chosen by the same order as in refreshMarker, location before track, so
        // the annotation is deleted from the manager that created it.
        marker.getPointAnnotation()?.let { annotation ->
            val manager = when {
                marker.isLocation() -> locationManager
                marker.isTrack() -> tracksManager
                else -> poiManager
            }
            manager.delete(annotation)
        }

        // Cleared so onAnnotationClick no longer matches this marker to a stale annotation.
        marker.clearPointAnnotation()
        removeMarkerView(marker)
    }

    /**
     * Removes the polyline associated with the given marker.
     * @param marker Marker whose polyline will be removed
     */
    private fun removePolyline(marker: Marker) {
        marker.getPolylineAnnotation()?.let {
            polylineManager.delete(it)
        }
        marker.clearPolylineAnnotation()
    }

    /**
     * Called when a point annotation (marker) is clicked by the user.
     * @param annotation Clicked PointAnnotation object
     */
    override fun onAnnotationClick(annotation: PointAnnotation): Boolean {
        // Find the marker associated with the clicked annotation
        val clickedMarker = markers.firstOrNull { it.getPointAnnotation() == annotation }
        // Each click toggles the marker's view: the first shows it, the next hides it.
        clickedMarker?.let {
            markerClick(it)
            if (it.getView() != null) {
                removeMarkerView(it)
            } else {
                addMarkerView(it)
            }
        }
        // Returning true marks the click as handled.
        return true
    }

    /**
     * Updates the view annotations of all location markers on the map.
     * @param visible Whether the views should be visible
     */
    fun updateMarkerViews(visible: Boolean) {
        // Add or remove view annotations based on visibility flag
        markers.filter { it.isLocation() }.forEach {
            // Only location markers are affected.
            if (visible) {
                addMarkerView(it)
            } else {
                removeMarkerView(it)
            }
        }
    }

    /**
     * Updates POI markers on the map by showing or hiding them depending on the selected category and features.
     * @param visible Whether POI markers should be visible
     * @param category Selected POI category to filter
     * @param selectedPois List of selected POI features
     * @param viewEnabled Whether to add view annotations for relevant markers
     */
    suspend fun updatePoiMarkers(
        visible: Boolean, category: Int?,
        selectedPois: List<Feature2>, viewEnabled: Boolean
    ) {
        // Create a list for markers that need to be updated
        val markersToUpdate = ArrayList<Marker>()

        // If no category is selected, process all markers that are not location markers
        if (category == null) {
            // With no category, every non-location marker is taken. If selectedPois is non-empty,
            // only those whose id is among it are kept. For example, selected ids {4, 9} keep
            // markers 4 and 9 only.
            markers.forEach { marker ->
                if (!marker.isLocation()) {
                    // If selected features exist, only include markers related to selected pois
                    if (selectedPois.isNotEmpty() && marker.getId() !in selectedPois.map { it.id }) {
                        return@forEach
                    }
                    // Add relevant markers for refreshing/removing
                    markersToUpdate.add(marker)
                }
            }
        } else {
            // If a category is selected, gather the child items of the selected features
            val poiIds = selectedPois.flatMap {
                // With a category, the children of the selected POIs are collected, and POI
                // markers in that category with one of those ids are left unchanged.
                it.nestedPois
            }
            // Filter POI markers matching the selected category, excluding those among the child items
            markers.filter { it.getType() == Marker.Type.Poi && it.getCategory() == category }.forEach {
                // If the poi id matches a selected poi, do not update it here (i.e., skip)
                if (poiIds.any { itId -> itId.id == it.getId() }) {
                    return@forEach
                } else {
                    markersToUpdate.add(it)
                }
            }
        }

        // Refresh or remove each collected marker depending on the visibility flag
        markersToUpdate.forEach {
            // The marker lists are filtered on the calling dispatcher, but annotations are drawn
            // or deleted on the main thread, one marker at a time.
            withContext(Dispatchers.Main) {
                if (visible) {
                    refreshMarker(it, viewEnabled)
                } else {
                    removeMarker(it)
                }
            }
        }
    }

    /**
     * Updates the selected POIs on the map in a separate coroutine.
     *
     * @param visible Whether POI markers should be visible on the map.
     * @param category The selected POI category (by id) to filter which markers to show. Can be null.
     * @param selectedPois List of currently selected POI features.
     * @param viewEnabled Whether marker view annotations should be visible/added.
     */
    fun updateSelectedPois(
        visible: Boolean,
        category: Int? = null,
        selectedPois: List<Feature2> = emptyList(),
        viewEnabled: Boolean
    ) {
        // Each call starts a new coroutine, so the filtering runs off the main thread.
        updateScope.launch {
            updatePoiMarkers(visible, category, selectedPois, viewEnabled)
        }
    }

    /**
     * Removes all markers except those associated with the specified itinerary ID.
     * If the specified itinerary marker is found but not shown by default, it is drawn together with its view.
     *
     * @param itinId The ID of the itinerary marker to keep.
     */
    fun keepOnlyMarker(itinId: Long) {
        // Find the marker with the specified itinerary ID
        val marked = markers.firstOrNull { it.getId() == itinId }

        // If the marker is found, proceed with hiding all other markers (except this one)
        marked?.apply {
            // Remove all markers that don't match the specified itinerary ID
            removeMarkersExcept(getId())
        }
    }

    /**
     * Updates the view annotations of all markers that are not location markers.
     * @param visible true to show the views, false to hide them
     */
    fun updateNonPoiMarkers(visible: Boolean) {
        // Acts on every marker that is not a location marker, POIs and tracks included.
        markers.filter { !it.isLocation() }.forEach {
            if (visible) {
                addMarkerView(it)
            } else {
                removeMarkerView(it)
            }
        }
    }

    /**
     * Toggles the polyline associated with a marker identified by its ID.
     * If the polyline is already shown, it will be removed; otherwise, it will be added.
     *
     * @param itinId The ID of the marker for which to show or hide the polyline.
     * @param viewEnabled Whether to add a marker view when showing the polyline.
     */
    fun toggleMarkerPolyline(itinId: Long, viewEnabled: Boolean) {
        // Find marker with matching ID
        val marked = markers.firstOrNull { it.getId() == itinId }

        // An unknown id does nothing.
        marked?.let {
            // If polyline is not displayed, show it; otherwise, remove it
            if (it.getPolylineAnnotation() == null) {
                // Presence of a polyline annotation is the toggle state. removePolyline clears it,
                // so the next call shows it again.
                showMarkerPolyline(it, viewEnabled)
            } else {
                removePolyline(it)
            }
        }
    }

    /**
     * Updates the visibility of track polylines on the map.
     * @param visible Whether polylines should be visible
     * @param trackId IDs of the markers to update; all track markers when null
     * @param viewEnabled Whether to add the view annotations for polyline markers
     */
    fun updatePolylines(visible: Boolean, trackId: List<Long>? = null, viewEnabled: Boolean) {
        // Get all track markers if no trackIds are given
        val markersToUpdate = trackId?.let { itIn -> markers.filter { it.getId() in itIn } }
            ?: markers.filter { it.isTrack() }
        // A given trackId list matches by id regardless of marker type. An empty list updates
        // nothing, because only null falls back to all track markers.
        markersToUpdate.forEach { marker ->
            if (visible) {
                showMarkerPolyline(marker, viewEnabled)
            } else {
                removePolyline(marker)
            }
        }
    }

    private companion object {
        /**
         * Same name the init block looks up. The trailing 0 pairs with the single colorLevels
         * entry.
         */
        private const val LAYER_ID = "mapbox-android-cluster-circle-layer-0"
        private const val TRACK_LAYER_ID = "tracks_nonclustered_layer_id"
        private const val POI_LAYER_ID = "poi_clustered_layer_id"
        private const val LOCATION_LAYER_ID = "location_nonclustered_layer_id"
    }
}
