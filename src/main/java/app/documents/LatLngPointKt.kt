/*
 * Converts to a Mapbox Point, which takes longitude first.
 */
package app.documents

import com.mapbox.geojson.Point

fun LatLng.toPoint(): Point =
	Point.fromLngLat(longitude, latitude)
