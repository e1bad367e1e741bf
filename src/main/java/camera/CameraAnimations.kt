/*
 * Recentres and zooms a map camera over half a second.
 */
package camera

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo

/**
 * Eases the camera to [point] at [zoom].
 */
fun MapboxMap.animateCameraTo(point: Point, zoom: Double) {
    // Only center and zoom are set, so bearing and pitch keep their current values.
    easeTo(
        CameraOptions.Builder().center(point).zoom(zoom).build(),
        MapAnimationOptions.mapAnimationOptions { duration(500L) }
    )
}
