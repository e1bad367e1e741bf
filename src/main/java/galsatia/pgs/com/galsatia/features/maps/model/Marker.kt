/*
 * Wraps one map item and keeps up to three map objects for it: an icon with its label, a line
 * through its track points, and a view with buttons over its point. Each add or show method builds
 * its object through the manager the caller passes in and keeps the result, so repeat calls do
 * nothing until the matching clear method forgets it. The clear methods only drop the reference
 * and leave removal from the map to whoever holds the manager. Clicks on the shown view go to the
 * listener set with setActionListener.
 */
package galsatia.pgs.com.galsatia.features.maps.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import app.R
import app.itinerary.Feature2
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import com.mapbox.maps.viewannotation.geometry
import com.mapbox.maps.viewannotation.viewAnnotationOptions

/**
 * One marker of the map: a location (or nested itinerary), a POI, or a track or route with its line
 * through [subtracks]. It keeps the annotations it has on the map and the view shown over it.
 */
class Marker(
    private val point: Point,
    private val label: String,
    private val color: Int,
    private val icon: Bitmap?,
    private val type: Type,
    private val id: Long,
    private val category: Int,
    private val iconPath: String,
    val description: String,
    val city: String?,
    val typeId: Long,
    val arrival: String?,
    val departure: String?,
    private val subtracks: List<Feature2>,
    val times: List<Feature2>
) {
    /**
     * Location and NestedItinerary count as locations, Track and Route as tracks, and Poi is
     * neither.
     */
    enum class Type { Location, NestedItinerary, Poi, Track, Route }

    interface ActionListener {
        fun onNavigationClick(marker: Marker)
        fun onInfoClick(marker: Marker)
    }

    class NoIconFoundException(message: String) : Exception(message)

    /**
     * Each stays null until its add or show call succeeds, and becomes null again after its clear
     * call.
     */
    private var pointAnnotation: PointAnnotation? = null
    private var polylineAnnotation: PolylineAnnotation? = null
    private var view: View? = null
    private var actionListener: ActionListener? = null

    fun getId() = id
    fun getType() = type
    fun getCategory() = category
    fun getPoint() = point
    fun getLabel() = label

    fun isLocation() = type == Type.Location || type == Type.NestedItinerary
    fun isTrack() = type == Type.Track || type == Type.Route

    /** Tracks and routes are drawn once chosen in the filter; every other marker at once. */
    fun isVisibleByDefault() = !isTrack()

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    fun getPointAnnotation() = pointAnnotation
    fun clearPointAnnotation() {
        pointAnnotation = null
    }

    fun getPolylineAnnotation() = polylineAnnotation
    fun clearPolylineAnnotation() {
        polylineAnnotation = null
    }

    fun getView() = view
    fun clearView() {
        view = null
    }

    /** Draws the marker with its icon (the given one, else the file at iconPath) through [manager]. */
    fun addPointAnnotation(manager: PointAnnotationManager) {
        if (pointAnnotation != null) return
        // The given bitmap wins; otherwise the file at iconPath is decoded, and an empty path, or
        // a file BitmapFactory cannot decode (it returns null), ends in the exception.
        val bitmap = icon ?: iconPath.takeIf { it.isNotEmpty() }?.let { BitmapFactory.decodeFile(it) }
            ?: throw NoIconFoundException("No icon for marker $id at '$iconPath'")
        // A text offset of 0 and 1.5 ems places the label under the icon, drawn in the marker's
        // color.
        pointAnnotation = manager.create(
            PointAnnotationOptions().withPoint(point).withIconImage(bitmap).withTextField(label)
                .withTextColor(color).withTextOffset(listOf(0.0, 1.5))
        )
    }

    /** Draws the line through the track's points through [manager]. */
    fun addPolylineAnnotation(manager: PolylineAnnotationManager) {
        if (polylineAnnotation != null) return
        // Point.fromLngLat takes longitude first, so each subtrack gives its longitude and then
        // its latitude.
        val points = subtracks.map { Point.fromLngLat(it.longitude, it.latitude) }
        // A line needs two points; with fewer nothing is drawn and the field stays null, so a
        // later call tries again.
        if (points.size < 2) return
        polylineAnnotation = manager.create(
            PolylineAnnotationOptions().withPoints(points).withLineColor(color).withLineWidth(4.0)
        )
    }

    /** Shows the marker's label with its info and navigation buttons over the map. */
    fun showViewAnnotation(manager: ViewAnnotationManager) {
        if (view != null) return
        val shown = manager.addViewAnnotation(R.layout.map_marker_view, viewAnnotationOptions { geometry(point) })
        shown.findViewById<TextView>(R.id.markerLabel).apply {
            text = label
            // Inside apply, this is the TextView, so the marker is named as this@Marker; the
            // listener is read at click time, so one set after showing still gets the click.
            setOnClickListener { actionListener?.onInfoClick(this@Marker) }
        }
        // Outside apply, this is the marker itself.
        shown.findViewById<View>(R.id.markerNavigation).setOnClickListener { actionListener?.onNavigationClick(this) }
        view = shown
    }
}
