/*
 * Turns Feature2 points of interest into list rows and icon filter items, adding a distance from
 * the user's location and a text for it in kilometers or miles. Distances come from Turf's
 * geodesic measurement and are null whenever no location is known. Icons, detail items and rows
 * are each sorted the same way: the most frequent labels come first, then labels in alphabetical
 * order ignoring case.
 */
package app.documents

import app.itinerary.Feature2
import app.itinerary.items.MapItem
import app.itinerary.items.MapItem.PoiDetailItem
import app.itinerary.items.toObjectItem
import app.poi.PoiListItem
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement

/**
 * Longitude is passed before latitude, as GeoJSON points require; with no user location the result
 * is null rather than zero.
 */
fun distanceMeters(feature: Feature2, userLocation: LatLng?): Double? =
  userLocation?.let {
    TurfMeasurement.distance(
      it.toPoint(),
      Point.fromLngLat(feature.longitude, feature.latitude),
      "meters",
    )
  }

/**
 * The band is picked from the raw meter value, e.g. 1,500 m gives 1.5 km, and 2,000 m in miles
 * gives 1.2 mi. Negative input and NaN, which fails every comparison, both give an empty string.
 * Formatting follows the default locale, so the decimal point may be a comma.
 */
fun formatDistance(distanceMeters: Double, unit: DistanceUnit): String {
  return when (unit) {
    DistanceUnit.KILOMETERS -> when {
      distanceMeters < 0.0 -> ""
      distanceMeters < 1.0 -> "<1 m"
      distanceMeters < 1_000.0 -> "%.0f m".format(distanceMeters)
      distanceMeters < 10_000.0 -> "%.1f km".format(distanceMeters / 1_000)
      distanceMeters < 500_000.0 -> "%.0f km".format(distanceMeters / 1_000)
      distanceMeters >= 500_000.0 -> ">500 km"
      else -> ""
    }
    DistanceUnit.MILES -> {
      // Both conversions are computed up front; only the band chosen below uses one of them.
      val ft = distanceMeters / 0.3048
      val mi = distanceMeters / 1_609.344
      when {
        distanceMeters < 0.0 -> ""
        distanceMeters < 0.3048 -> "<1 ft"
        distanceMeters < 1_609.344 -> "%.0f ft".format(ft)
        distanceMeters < 16_093.44 -> "%.1f mi".format(mi)
        distanceMeters < 804_672.0 -> "%.0f mi".format(mi)
        distanceMeters >= 804_672.0 -> ">500 mi"
        else -> ""
      }
    }
  }
}

/**
 * Each feature becomes a map item carrying its distance, which is null when no location is known.
 */
fun attachDistances(
  items: List<Feature2>, userLocation: LatLng?
): List<MapItem> = items.map { item ->
  item.toObjectItem(distanceMeters(item, userLocation))
}

// Tracks and routes keep their order at the top; the other icons follow, sorted by label frequency.
fun buildPoiListItems(
  poi: List<Feature2>,
  selectedTypes: List<Int>?,
  selectedPoiObjects: List<Feature2>
): List<PoiItem.PoiIconItem> {
  // Blank or missing labels become "Other", so they are grouped and counted together when sorting.
  val allPoiList =
    poi.map {
      PoiItem.PoiIconItem(
        id = it.iconId,
        label = it.iconLabel?.takeIf { s -> s.isNotBlank() } ?: "Other",
        localPath = it.iconPath,
        isSelected = when (it.type) {
          // Tracks and routes count as selected when any chosen object shares their icon id. Other
          // types need their icon id in selectedTypes, and a null list selects nothing.
          Feature2.PoiType.TRACK, Feature2.PoiType.ROUTE -> selectedPoiObjects.any { poiObject ->
            poiObject.iconId == it.iconId
          }
          else -> selectedTypes?.contains(it.iconId) ?: false
        },
        type = it.type
      )
    }
  val preselected = allPoiList.filter { poi ->
    poi.type == Feature2.PoiType.TRACK || poi.type == Feature2.PoiType.ROUTE
  }
  val remaining = sortPoiListItems(
    items = allPoiList.filter { poi ->
      poi.type != Feature2.PoiType.TRACK && poi.type != Feature2.PoiType.ROUTE
    },
  )
  // distinctBy keeps the first entry per icon id, so a track or route wins over a later icon with
  // the same id. The label counts used in sorting still include the duplicates removed here.
  return (preselected + remaining).distinctBy { it.id }
}

fun sortPoiItems(
  poi: List<PoiDetailItem>
): List<PoiDetailItem> {
  // The counts come from this same list, so getValue always finds the label. E.g. labels Cafe,
  // Park, Cafe put both Cafe items first, and ties fall back to label, then name, ignoring case.
  val countByLabel = poi.groupingBy { it.iconLabel }.eachCount()
  return poi.map { it to countByLabel.getValue(it.iconLabel) }.sortedWith(
    comparator = compareByDescending<Pair<PoiDetailItem, Int>> { it.second }.thenBy { it.first.iconLabel.lowercase() }.thenBy { it.first.name.lowercase() }
  ).map {
    it.first
  }
}

/**
 * Only null labels become "Other" here, while the icon list also replaces blank ones. Without a
 * location the distance is null and its text is a dash.
 */
fun toPoiRows(
  items: List<Feature2>,
  userLocation: LatLng?,
  distanceUnit: DistanceUnit,
): List<PoiListItem> =
  items.map { item ->
    PoiListItem(
      id               = item.id,
      title            = item.infoLabel ?: "",
      description      = item.longDescription ?: "",
      iconId           = item.iconId,
      iconLabel        = item.iconLabel ?: "Other",
      iconPath         = item.iconPath,
      distance         = distanceMeters(item, userLocation),
      distanceBasedOnUnit = distanceMeters(item, userLocation)?.let { formatDistance(it, distanceUnit) } ?: "—",
      type             = item.type,
    )
  }

fun sortPoiRows(
  rows: List<PoiListItem>
): List<PoiListItem> {
  // Uses the same ordering as the detail items, with the title as the final tie-breaker.
  val countByLabel = rows.groupingBy { it.iconLabel }.eachCount()
  return rows
    .map    { it to countByLabel.getValue(it.iconLabel) }
    .sortedWith(
      compareByDescending<Pair<PoiListItem, Int>> { it.second }
        .thenBy { it.first.iconLabel.lowercase() }
        .thenBy { it.first.title.lowercase() }
    )
    .map    { it.first }
}

fun sortPoiListItems(
  items: List<PoiItem.PoiIconItem>
): List<PoiItem.PoiIconItem> {
  // Items with equal count and label keep their input order, because sortedWith is stable.
  val countByLabel = items.groupingBy { it.label }.eachCount()
  return items
    .map    { it to countByLabel.getValue(it.label) }
    .sortedWith(
      compareByDescending<Pair<PoiItem.PoiIconItem, Int>> { it.second }
        .thenBy { it.first.label.lowercase() }
    )
    .map    { it.first }
}
