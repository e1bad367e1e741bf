package app.itinerary4

import app.db.Itinerary
import app.db.Location2
import app.db.ScreenLabel
import app.db.TripTypeLookup
import galsatia.pgs.com.galsatia.components.network.model.CoordinateResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.LocationResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayTypeResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse
import app.db2.DbMapOverlay
import app.db2.GeoPoint
import app.db2.MapOverlayType
import xi.ForecastEntry

fun locationToEntity(iitineraryEntry: LocationResponse, itineraryId: Long, parentId: Long?): Location2 {
    return iitineraryEntry.toLocation(itineraryId, parentId)
}

fun nestedItineraryToEntity(nestedItinerary: NestedItineraryResponse, itineraryId: Long, iitineraryEntry: LocationResponse): ForecastEntry {
    return nestedItinerary.toNestedItinerary(itineraryId, iitineraryEntry)
}

fun screenLabelToEntity(themeItinerary: ItineraryResponse, itineraryId: Long): List<ScreenLabel> {
    return themeItinerary.toScreenLabelList(itineraryId)
}

/**
 * Rewrites an existing row from the response instead of building a new one, so fields the response
 * does not set keep their values.
 */
fun itineraryToEntity(itinerary: Itinerary, themeItinerary: ItineraryResponse, itineraryId: Long, parentId: Long?, includeChildIds: Boolean, demoMode: Boolean?): Itinerary {
    return modifyItinerary(itinerary, themeItinerary, itineraryId, parentId, includeChildIds, demoMode)
}

/**
 * When node is null, effectiveId.toString() stores the text "null" rather than a null value, while
 * both URLs stay null.
 */
private fun LocationResponse.toLocation(itineraryId: Long, parentId: Long?): Location2 = Location2(
        id,
        name,
        latitude,
        longitude,
        itineraryId,
        position,
        node?.file?.url,
        node?.remoteUrl,
        node?.effectiveId.toString(),
        showInMaps,
        showInWeather,
        availableOffline,
        timezoneName,
        parentId
)

fun CoordinateResponse.toCoordinate(): GeoPoint = GeoPoint(
        latitude,
        longitude
)

/**
 * A missing file gives a timestamp of -1. Corners are passed clockwise, starting at top-left.
 */
fun MapOverlayResponse.toMapOverlay(itineraryId: Long, assetId: Long) = DbMapOverlay(
        uuid,
        type.toMapOverlayType(),
        itineraryId,
        fileNode.effectiveId,
        fileNode.file?.timestampInSeconds ?: -1,
        assetId,
        coordinates.topLeft.toCoordinate(),
        coordinates.topRight.toCoordinate(),
        coordinates.bottomRight.toCoordinate(),
        coordinates.bottomLeft.toCoordinate()
)

/**
 * The first field is the id of the location entry, not of the nested itinerary; nestedItineraryId
 * is kept separately.
 */
private fun NestedItineraryResponse.toNestedItinerary(itineraryId: Long, iitineraryEntry: LocationResponse) = ForecastEntry(
        iitineraryEntry.id,
        itineraryId,
        nestedItineraryId,
        shortDescription,
        longDescription,
        displayBookNow
)

private fun ItineraryResponse.toScreenLabelList(itineraryId: Long): List<ScreenLabel> =
        screenLabels.map { response ->
            ScreenLabel(itineraryId, response.screen, response.label)
        }

/**
 * There is no else branch, so a new response type fails compilation here until it is mapped.
 */
private fun MapOverlayTypeResponse.toMapOverlayType(): MapOverlayType = when (this) {
    MapOverlayTypeResponse.ROAD -> MapOverlayType.ROAD
    MapOverlayTypeResponse.SATELLITE -> MapOverlayType.SATELLITE
    MapOverlayTypeResponse.ALL -> MapOverlayType.ALL
}

/**
 * isTopLevel is true for a root itinerary and null, not false, for a child. Spaces are stripped
 * from timeZone, so "GMT + 2" becomes "GMT+2". isPublic falls back to true when the flag is null,
 * and itineraryId also fills backendItineraryID.
 */
fun ItineraryResponse.toItinerary(itineraryId: Long, parentId: Long?, injectedItineraryDueToFrozenTemplate: Boolean?): Itinerary = Itinerary(
        id,
        combinedReference,
        TripTypeLookup.fromValue(type),
        parentId,
        if (parentId == null) true else null,
        logoNode?.file?.url,
        destination = destination,
        origin = origin,
        departureDate = departureDate,
        returnDate = returnDate,
        introduction = homeScreenDescription,
        headerImageUrl = photoNode?.file?.url,
        holidayType = holidayType,
        timeZone = timeZone?.replace(" ".toRegex(), ""),
        hideDays = hideDays,
        leadName = leadName,
        leadSurname = leadSurname,
        sbiAllow = operatorUserFeatureSbi,
        inspirationsId = inspirationResponse?.id,
        notificationsAllow = operatorUserFeatureNotifications,
        language = language,
        itineraryId = itineraryId,
        dailyActivitiesDays = dailyActivitiesDays,
        dndCutOffTime = dndCutOffTime,
        requirePersonalDetails = requirePersonalDetails,
        inspirationsText = longDescription,
        inspirationsShortDescription = shortDescription,
        isPublic = injectedItineraryDueToFrozenTemplate ?: true,
        backendItineraryID = itineraryId,
        checkInTime = meta?.checkInTime,
        temperatureScale = temperatureScale,
        itineraryTabsLabel = inspirationsLabel,
        allowPasscodeEntry = allowPasscodeEntry,
        referenceCode = referenceCode,
        photobookLink = photobookLink
)

/**
 * Fields not listed, including the stored itineraryId, keep their existing values. parentId
 * changes only when includeChildIds is set. isTopLevel is forced true when parentId is null and
 * otherwise kept. isPublic changes only for a non-null demoMode.
 */
private fun modifyItinerary(itinerary: Itinerary, themeItinerary: ItineraryResponse, itineraryId: Long, parentId: Long?, includeChildIds: Boolean, demoMode: Boolean?) = itinerary.copy(
        reference = themeItinerary.combinedReference,
        tripType = TripTypeLookup.fromValue(themeItinerary.type),
        parentId = if (includeChildIds) parentId else itinerary.parentId,
        isTopLevel = if (parentId == null) true else itinerary.isTopLevel,
        logoURL = themeItinerary.logoNode?.file?.url,
        destination = themeItinerary.destination,
        origin = themeItinerary.origin,
        departureDate = themeItinerary.departureDate,
        returnDate = themeItinerary.returnDate,
        introduction = themeItinerary.homeScreenDescription,
        headerImageUrl = themeItinerary.photoNode?.file?.url,
        holidayType = themeItinerary.holidayType,
        timeZone = themeItinerary.timeZone?.replace(" ".toRegex(), ""),
        hideDays = themeItinerary.hideDays,
        leadName = themeItinerary.leadName,
        leadSurname = themeItinerary.leadSurname,
        sbiAllow = themeItinerary.operatorUserFeatureSbi,
        inspirationsId = themeItinerary.inspirationResponse?.id,
        notificationsAllow = themeItinerary.operatorUserFeatureNotifications,
        language = themeItinerary.language,
        dailyActivitiesDays = themeItinerary.dailyActivitiesDays,
        dndCutOffTime = themeItinerary.dndCutOffTime,
        requirePersonalDetails = themeItinerary.requirePersonalDetails,
        inspirationsText = themeItinerary.longDescription,
        inspirationsShortDescription = themeItinerary.shortDescription,
        isPublic = demoMode ?: itinerary.isPublic,
        backendItineraryID = itineraryId,
        checkInTime = themeItinerary.meta?.checkInTime,
        temperatureScale = themeItinerary.temperatureScale,
        itineraryTabsLabel = themeItinerary.inspirationsLabel,
        allowPasscodeEntry = themeItinerary.allowPasscodeEntry,
        referenceCode = themeItinerary.referenceCode,
        photobookLink = themeItinerary.photobookLink
)
