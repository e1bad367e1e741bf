/*
 * Converts a Feature2 point of interest into a map detail item, using an empty name and the label
 * "Other" when the feature lacks them.
 */
package app.itinerary.items

import app.documents.LatLng
import app.itinerary.Feature2

fun Feature2.toObjectItem(distance: Double?) = MapItem.PoiDetailItem(
    id = id,
    name = infoLabel ?: "",
    latLng = LatLng(latitude, longitude),
    webpageUrl = webpageUrl,
    fileUrl = fileUrl,
    dbAsset = poiDetails,
    iconId = iconId,
    iconLabel = iconLabel ?: "Other",
    description = longDescription,
    distance = distance,
    type = type
)
