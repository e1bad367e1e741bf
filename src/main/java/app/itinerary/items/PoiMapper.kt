package app.itinerary.items

import app.itinerary.Feature2

/**
 * A missing label becomes an empty string, and a missing icon label becomes "Other".
 */
fun Feature2.toObjectItem(distance: Double?) = MapItem.PoiDetailItem(
    id = poiId,
    nameTranslations = label ?: "",
    assetId = assetId,
    location = latLng,
    webpageUrl = webpageUrl,
    fileUrl = fileUrl,
    dbAsset = dbAsset,
    type = iconLabel ?: "Other",
    itemDescription = description,
    distance = distance,
    poiType = type
)
