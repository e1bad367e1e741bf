/*
 * Converts a Location2 into LocationData, always filling latLng from latitude and longitude.
 */
package app.poi

import app.db.Location2
import app.documents.LatLng

fun Location2.toLocationData() = LocationData(
    id,
    name,
    LatLng(latitude, longitude),
    itineraryId,
    position,
    pdfUrl,
    webpageUrl,
    assetId
)
