/*
 * Turns one waypoint into a "/<latitude>,<longitude>" text segment.
 */
package galsatia.pgs.com.galsatia.features.maps

import app.itinerary.Waypoint

internal object WaypointFormatter : Function1<Waypoint, CharSequence> {
    override fun invoke(it: Waypoint): CharSequence = "/${it.latitude},${it.longitude}"
}
