/*
 * Turns network response models into database entities: locations, nested itinerary forecast
 * entries, screen labels, map overlays with their corner points, and itineraries. The public
 * functions delegate to private extensions that fill each entity's constructor positionally, so
 * argument order must follow each entity's parameter order. toItinerary builds an itinerary from
 * scratch, while itineraryToEntity merges a response into a row that already exists.
 */
package app.itinerary4

import app.db.Itinerary
import app.db.Location2
import app.db.ScreenLabel
import app.db.fromValue
import galsatia.pgs.com.galsatia.components.network.model.CoordinateResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.LocationResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayTypeResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse
import app.db2.DbMapOverlay
import app.db2.GeoPoint
import app.db2.MapOverlayType
import model.ForecastEntry

/**
 * parentId is passed through unchanged as the entity's last field.
 */
fun locationToEntity(iitineraryEntry: LocationResponse, itineraryId: Long, parentId: Long?): Location2 {
    return iitineraryEntry.toLocation(itineraryId, parentId)
}

/**
 * The first field is the id of the location response that holds the nested itinerary, and the
 * nested itinerary's own id comes third.
 */
fun nestedItineraryToEntity(nestedItinerary: NestedItineraryResponse, itineraryId: Long, iitineraryEntry: LocationResponse): ForecastEntry {
    return nestedItinerary.toNestedItinerary(itineraryId, iitineraryEntry)
}

/**
 * Gives one label per screenLabels item, in the same order; an empty response list gives an empty
 * result.
 */
fun screenLabelToEntity(themeItinerary: ItineraryResponse, itineraryId: Long): List<ScreenLabel> {
    return themeItinerary.toScreenLabelList(itineraryId)
}

/**
 * Unlike toItinerary, which builds a fresh row with its stamps at zero, this copies the given row,
 * so the stored id, photo and logo update stamps, login data and refresh stamps survive a refresh
 * of the same itinerary.
 */
fun itineraryToEntity(itinerary: Itinerary, themeItinerary: ItineraryResponse, itineraryId: Long, parentId: Long?, includeChildIds: Boolean, demoMode: Boolean?): Itinerary {
    return modifyItinerary(itinerary, themeItinerary, itineraryId, parentId, includeChildIds, demoMode)
}

/**
 * Arguments are positional and must match Location2's constructor order. When node is null, both
 * URLs are null but the id field holds the text "null", since Kotlin's toString on a null value
 * returns that word.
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

/**
 * Passes latitude then longitude positionally.
 */
fun CoordinateResponse.toCoordinate(): GeoPoint = GeoPoint(
        latitude,
        longitude
)

/**
 * The file timestamp falls back to -1 when the node has no file or no timestamp. The four corners
 * are passed clockwise from top-left, and the overlay's constructor must take them in that order.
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
 * displayBookNow is copied as is; apart from its id, nothing from the location response is used.
 */
private fun NestedItineraryResponse.toNestedItinerary(itineraryId: Long, iitineraryEntry: LocationResponse) = ForecastEntry(
        iitineraryEntry.id,
        itineraryId,
        nestedItineraryId,
        shortDescription,
        longDescription,
        displayBookNow
)

/**
 * Each label takes the itinerary id it is given, not one from the response.
 */
private fun ItineraryResponse.toScreenLabelList(itineraryId: Long): List<ScreenLabel> =
        screenLabels.map { response ->
            ScreenLabel(itineraryId, response.screen, response.label)
        }

/**
 * The when has no else branch, so a new constant in the response type stops compilation here until
 * it is mapped; each constant maps to the one of the same name.
 */
private fun MapOverlayTypeResponse.toMapOverlayType(): MapOverlayType = when (this) {
    MapOverlayTypeResponse.ROAD -> MapOverlayType.ROAD
    MapOverlayTypeResponse.SATELLITE -> MapOverlayType.SATELLITE
    MapOverlayTypeResponse.ALL -> MapOverlayType.ALL
}

/**
 * loggedSeparately (the top-level flag) is true for a root itinerary and null, not false, for a
 * child. Spaces are stripped from timeZone, so "GMT + 2" becomes "GMT+2". The login and update
 * stamps start at 0 and are set by the store.
 */
fun ItineraryResponse.toItinerary(itineraryId: Long, parentId: Long?, injectedItineraryDueToFrozenTemplate: Boolean?): Itinerary = Itinerary(
        id,
        combinedReference,
        fromValue(type),
        parentId,
        if (parentId == null) true else null,
        logoNode?.file?.url,
        operatorLogoLastUpdate = null,
        destination = destination,
        travelerName = travelerName,
        departureDate = departureDate,
        returnDate = returnDate,
        homeScreenDescription = homeScreenDescription,
        photo = photoNode?.file?.url,
        photoLastUpdate = null,
        holidayType = holidayType,
        timeZone = timeZone?.replace(" ".toRegex(), ""),
        isHideDays = isHideDays,
        leadName = leadName,
        leadSurname = leadSurname,
        isOperatorUserFeatureSbi = isOperatorUserFeatureSbi,
        inspiration = inspirationResponse?.id,
        gcmRegisterId = null,
        loginId = null,
        isOperatorUserFeatureNotifications = isOperatorUserFeatureNotifications,
        language = language,
        clientName = null,
        clientId = null,
        weatherUpdateDate = 0,
        flightsUpdateDate = 0,
        loginTime = 0,
        dailyActivitiesDays = dailyActivitiesDays,
        dndCutOffTime = dndCutOffTime,
        isRequirePersonalDetails = requirePersonalDetails,
        longDescription = longDescription,
        shortDescription = shortDescription,
        downloadVideos = true,
        lastRefreshTimestamp = null,
        checkInTime = meta?.checkInTime,
        temperatureScale = temperatureScale,
        inspirationsLabel = inspirationsLabel,
        allowPasscodeEntry = allowPasscodeEntry,
        defaultReferenceCode = referenceCode,
        photobookLink = photobookLink
)

/**
 * Fields not listed keep their existing values. The parent (currentNestingConfiguration) changes
 * only when includeChildIds is set. loggedSeparately is forced true when parentId is null and
 * otherwise kept.
 */
private fun modifyItinerary(itinerary: Itinerary, themeItinerary: ItineraryResponse, itineraryId: Long, parentId: Long?, includeChildIds: Boolean, demoMode: Boolean?) = itinerary.copy(
        refNumber = themeItinerary.combinedReference,
        type = fromValue(themeItinerary.type),
        currentNestingConfiguration = if (includeChildIds) parentId else itinerary.currentNestingConfiguration,
        loggedSeparately = if (parentId == null) true else itinerary.loggedSeparately,
        operatorLogo = themeItinerary.logoNode?.file?.url,
        destination = themeItinerary.destination,
        travelerName = themeItinerary.travelerName,
        departureDate = themeItinerary.departureDate,
        returnDate = themeItinerary.returnDate,
        homeScreenDescription = themeItinerary.homeScreenDescription,
        photo = themeItinerary.photoNode?.file?.url,
        holidayType = themeItinerary.holidayType,
        timeZone = themeItinerary.timeZone?.replace(" ".toRegex(), ""),
        isHideDays = themeItinerary.isHideDays,
        leadName = themeItinerary.leadName,
        leadSurname = themeItinerary.leadSurname,
        isOperatorUserFeatureSbi = themeItinerary.isOperatorUserFeatureSbi,
        inspiration = themeItinerary.inspirationResponse?.id,
        isOperatorUserFeatureNotifications = themeItinerary.isOperatorUserFeatureNotifications,
        language = themeItinerary.language,
        dailyActivitiesDays = themeItinerary.dailyActivitiesDays,
        dndCutOffTime = themeItinerary.dndCutOffTime,
        isRequirePersonalDetails = themeItinerary.requirePersonalDetails,
        longDescription = themeItinerary.longDescription,
        shortDescription = themeItinerary.shortDescription,
        checkInTime = themeItinerary.meta?.checkInTime,
        temperatureScale = themeItinerary.temperatureScale,
        inspirationsLabel = themeItinerary.inspirationsLabel,
        allowPasscodeEntry = themeItinerary.allowPasscodeEntry,
        defaultReferenceCode = themeItinerary.referenceCode,
        photobookLink = themeItinerary.photobookLink
)
