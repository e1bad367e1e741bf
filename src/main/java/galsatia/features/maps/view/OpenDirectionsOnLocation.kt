/*
 * Opens directions in Google Maps once a location lookup finishes. With a non-blank query it
 * builds a maps/dir URL; otherwise it passes the destination and current position to the
 * activity's openMapsApp.
 */
package galsatia.features.maps.view

import android.content.Intent
import android.location.Location
import android.net.Uri
import app.documents.LatLng

class OpenDirectionsOnLocation(
    private val directionsQuery: String?,
    private val activity: MapActivity,
    private val destination: LatLng
) {
    fun onLocation(location: Location?) {
        val query = directionsQuery
        if (!query.isNullOrBlank()) {
            // For a location of 45.1, 13.6 the origin is "/45.1,13.6", giving
            // .../maps/dir/45.1,13.6 followed by the query. With no location the origin is empty.
            val origin = if (location == null) "" else "/" + location.latitude + "," + location.longitude
            val mapsUri: Uri = Uri.parse("https://www.google.com/maps/dir" + origin + query)
            val intent = Intent("android.intent.action.VIEW", mapsUri).apply {
                setPackage("com.google.android.apps.maps")
            }
            activity.startActivity(intent)
        } else {
            // If there is no query and no location, nothing is opened.
            if (location != null) {
                activity.openMapsApp(activity, destination, LatLng(location.latitude, location.longitude))
            }
        }
    }
}
