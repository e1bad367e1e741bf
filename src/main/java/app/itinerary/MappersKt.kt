/*
 * Converts stored itinerary and point-of-interest records into the models that screens and maps
 * use. Itinerary rows become ItineraryModel.Shared entries with a locale-formatted date and a
 * fallback title. Forecast entries become NestedItinerary details, and geo points become
 * Coordinate values. Point-of-interest rows become Feature2 map items, with the type either taken
 * from the row or given by the caller. Each function is a standalone mapper with no shared state,
 * so they can be called in any order.
 */
package app.itinerary

import app.api.contract.Asset
import app.db.DbAuthItinerary
import app.db.Itinerary.ItineraryType
import app.db2.DbPointOfInterest
import app.db2.GeoPoint
import app.db2.PoiItinerary.PoiItineraryType
import app.itinerary.Feature2.PoiType
import app.itinerary.items.NestedItinerary
import logging.AppLogger
import model.ForecastEntry
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel

// STAY itineraries show their booking start date, all others their date
fun DbAuthItinerary.toItineraryItem(
    galsatiaLogger: logging.LogUtilsProvider
): ItineraryModel.Shared {
    val itineraryId: Long = this.itineraryId
    val refNumber: String = this.refNumber
    val date: String? =
        if (this.type == ItineraryType.STAY) this.bookingStartDate else this.date
    // The stored text is parsed with DateFormatter's pattern and then re-rendered in the device
    // locale's MEDIUM style. A null date or a parse failure yields a null date. The failure is
    // logged rather than thrown, so one bad row cannot break the list.
    val dateFormatted = if (date != null) try {
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(
            LocalDate.parse(date, DateFormatter.dateFormatter())
        )
    } catch (e: Exception) {
        galsatiaLogger.logException(e)
        null
    } else null

    // Without a label, fall back to destination and holiday type
    val labelFinal: String =
        this.label ?: (this.destination ?: "").toString() + " " + (this.holidayType
            ?: "")

    val isInspirationItem: Boolean = this.type == ItineraryType.INSPIRATION
    // The row's inProgress flag becomes the isTranzitDaily flag.
    val isTranzitDaily: Boolean = this.inProgress

    // The last two arguments are positional, so they fill the constructor's fifth and sixth
    // parameters in that order.
    return ItineraryModel.Shared(
        itineraryId = itineraryId,
        referenceNumber = refNumber,
        date = dateFormatted,
        title = labelFinal,
        isInspirationItem,
        isTranzitDaily
    )
}

fun GeoPoint.toLatLng() = Coordinate(latitude, longitude)


/**
 * A null entry produces no details at all. Images and features are passed positionally as the
 * fourth and fifth NestedItinerary arguments.
 */
fun toTrackDetails(entry: ForecastEntry?, images: List<app.gallery.model.GalleryPicture>, features: List<app.itinerary.items.Feature2>) =
    if (entry == null) null
    else
        NestedItinerary(
            nestedItineraryId = entry.nestedItineraryId,
            shortDescription = entry.shortDescription,
            fullDescription = entry.longDescription,
            images,
            features
        )


fun DbPointOfInterestWithType.toMapPoi(
    poiDetails: Asset?,
    iconPath: String,
    nestedPois: List<Feature2>,
    waypoints: List<app.db2.DbWaypoint>
): Feature2 {
    // The when is used as an expression, so it must cover every PoiItineraryType. Adding a new
    // enum value will not compile until a branch is added here.
    val type = when(this.type) {
        PoiItineraryType.POI -> PoiType.POI
        PoiItineraryType.NESTED_POI -> PoiType.NESTED_POI
        PoiItineraryType.TRACK -> PoiType.TRACK
        PoiItineraryType.ROUTE -> PoiType.ROUTE
    }

    return Feature2(
        id = this.id,
        latitude = this.latitude,
        longitude = this.longitude,
        infoLabel = this.infoLabel,
        country = this.country,
        fileUrl = this.fileUrl,
        webpageUrl = this.webpageUrl,
        iconId = this.iconId ?: -1,
        iconLabel = this.iconLabel,
        lastUpdate = this.lastUpdate,
        longDescription = this.longDescription,
        poiDetails = poiDetails,
        iconPath = iconPath,
        markerIconUrl = this.color,
        nestedPois = nestedPois,
        waypoints = waypoints,
        type = type
    )
}

/**
 * Nested POIs and waypoints are not passed here, so Feature2's default values apply to them.
 */
fun DbPointOfInterest.toMapItemWithType(
    poiDetails: Asset?,
    iconPath: String,
    type: PoiType
): Feature2 {
    return Feature2(
        id = this.id,
        latitude = this.latitude,
        longitude = this.longitude,
        infoLabel = this.infoLabel,
        country = this.country,
        fileUrl = this.fileUrl,
        webpageUrl = this.webpageUrl,
        iconId = this.iconId ?: -1,
        iconLabel = this.iconLabel,
        lastUpdate = this.lastUpdate,
        longDescription = this.longDescription,
        poiDetails = poiDetails,
        iconPath = iconPath,
        markerIconUrl = this.color,
        type = type
    )
}
