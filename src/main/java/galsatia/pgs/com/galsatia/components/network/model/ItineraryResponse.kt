/*
 * Holds one itinerary as decoded from JSON by Gson. Each annotated property is filled by
 * reflection from the key named in its @SerializedName, and the private setters stop code outside
 * the class from reassigning values after parsing. Nested structures such as locations, documents,
 * POIs and directories are held as lists or objects of their own response types, which are
 * compared and hashed through their own equals and hashCode. The lateinit properties have no value
 * until Gson writes them. Because equals, hashCode and toString read every property, they can only
 * be called once the JSON has supplied all of those keys.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightAlertJson
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse

/**
 * Has an implicit no-argument constructor, so Gson builds it through that constructor, and the
 * declared defaults (0, false, null) stay in place for any key the JSON omits.
 */
class ItineraryResponse {
    /**
     * Primitive Long that defaults to 0, so a missing "id" leaves it at 0 rather than failing;
     * equals compares it first.
     */
    @SerializedName("id")
    var id: Long = 0
        private set
    /**
     * type, operatorCode and referenceCode are lateinit non-null Strings: if the JSON omits one,
     * reading it throws UninitializedPropertyAccessException instead of returning null.
     * combinedReference always reads operatorCode and reads referenceCode whenever passcode is
     * null.
     */
    @SerializedName("type")
    lateinit var type: String
        private set
    @SerializedName("operatorCode")
    lateinit var operatorCode: String
        private set
    @SerializedName("referenceCode")
    lateinit var referenceCode: String
        private set
    /**
     * Nullable; when present it takes the place of referenceCode in combinedReference.
     */
    @SerializedName("passcode")
    var passcode: String? = null
        private set
    /**
     * The JSON key operatorLogoNode differs from the property name; renaming the Kotlin property
     * is harmless, but the key string must match the incoming JSON.
     */
    @SerializedName("operatorLogoNode")
    var logoNode: FileNodeResponse? = null
        private set
    @SerializedName("destination")
    var destination: String? = null
        private set
    @SerializedName("travelerName")
    var travelerName: String? = null
        private set
    /**
     * departureDate and returnDate are boxed Long? values, so an absent date stays null instead of
     * becoming 0, and a null adds 0 in hashCode.
     */
    @SerializedName("departureDate")
    var departureDate: Long? = null
        private set
    @SerializedName("returnDate")
    var returnDate: Long? = null
        private set
    @SerializedName("timeZone")
    var timeZone: String? = null
        private set

    var homeScreenDescription: String? = null
        private set
    @SerializedName("photoNode")
    var photoNode: FileNodeResponse? = null
        private set
    @SerializedName("holidayType")
    var holidayType: String? = null
        private set
    /**
     * The JSON key is hideDays while the Kotlin property and its backing field are named
     * isHideDays; a missing key leaves it false.
     */
    @SerializedName("hideDays")
    var isHideDays: Boolean = false
        private set
    @SerializedName("operatorUserFeatureSbi")
    var isOperatorUserFeatureSbi: Boolean = false
        private set
    @SerializedName("leadName")
    var leadName: String? = null
        private set
    @SerializedName("leadSurname")
    var leadSurname: String? = null
        private set
    /**
     * The non-null lists (locations, travelDocuments, destinationDocuments, pois, brief, clients,
     * flightAlerts, screenLabels, directories, vouchers, dailyActivities, features, mapOverlays)
     * are lateinit, so an omitted key leaves the field unset and the first read throws. By
     * contrast, menu, tracks and routes are nullable and simply stay null.
     */
    @SerializedName("locations")
    lateinit var locationsResponse: List<LocationResponse>
        private set
    @SerializedName("travelDocuments")
    lateinit var travelDocuments: List<DocumentResponse>
        private set
    @SerializedName("destinationDocuments")
    lateinit var destinationDocuments: List<DocumentResponse>
        private set
    @SerializedName("menu")
    var menu: List<MenuButtonResponse>? = null
        private set
    @SerializedName("pois")
    lateinit var pointsOfInterests: List<POIResponse>
        private set
    /**
     * Filled from the JSON key brief, not dailies.
     */
    @SerializedName("brief")
    lateinit var dailies: List<DailyResponse>
        private set
    @SerializedName("clients")
    lateinit var clients: List<ClientResponse>
        private set
    @SerializedName("flightAlerts")
    lateinit var flightAlerts: List<FlightAlertJson>
        private set
    @SerializedName("notifications")
    var notifications: NotificationsResponse? = null
        private set
    @SerializedName("operatorUserFeatureNotifications")
    var isOperatorUserFeatureNotifications: Boolean = false
        private set
    /**
     * Filled from the JSON key overlay; inspirationsLabel below is read from its own separate key.
     */
    @SerializedName("overlay")
    var inspirationResponse: InspirationResponse? = null
        private set
    @SerializedName("inspirationsLabel")
    var inspirationsLabel: String? = null
        private set

    @SerializedName("screenLabels")
    lateinit var screenLabels: List<ScreenLabelResponse>
        private set
    @SerializedName("directories")
    lateinit var directories: List<DirectoryUnifiedResponse>
        private set
    @SerializedName("operatorInfo")
    var operatorInfo: OperatorInfoResponse? = null
        private set
    @SerializedName("vouchers")
    lateinit var vouchers: List<DirectoryUnifiedResponse>
        private set
    /**
     * Plain Int that defaults to 0 when the key is absent; it is read from its own key, not
     * derived from dailyActivities.size.
     */
    @SerializedName("dailyActivitiesDays")
    var dailyActivitiesDays = 0
        private set
    @SerializedName("dailyActivities")
    lateinit var dailyActivities: List<DirectoryUnifiedResponse>
        private set
    @SerializedName("dndCutOffTime")
    var dndCutOffTime: String? = null
        private set
    @SerializedName("features")
    lateinit var features: List<FeatureResponse>
        private set
    @SerializedName("requirePersonalDetails")
    var requirePersonalDetails: Boolean = false
        private set
    @SerializedName("longDescription")
    var longDescription: String? = null
        private set
    @SerializedName("shortDescription")
    var shortDescription: String? = null
        private set
    @SerializedName("meta")
    var meta: MetaResponse? = null
        private set
    @SerializedName("temperatureScale")
    var temperatureScale: String? = null
        private set
    @SerializedName("language")
    var language: String? = null
        private set
    /**
     * Boolean? rather than Boolean, so three states survive parsing: true, false, and null for an
     * omitted key; readers have to handle null explicitly.
     */
    @SerializedName("allowPasscodeEntry")
    var allowPasscodeEntry: Boolean? = null
        private set
    /**
     * tracks and routes reuse POIResponse like pointsOfInterests but, unlike it, are nullable, so
     * an itinerary without them still parses, compares and hashes without throwing.
     */
    @SerializedName("tracks")
    var tracks: List<POIResponse>? = null
        private set
    @SerializedName("routes")
    var routes: List<POIResponse>? = null
        private set

    @SerializedName("mapOverlays")
    lateinit var mapOverlays: List<MapOverlayResponse>
        private set
    @SerializedName("photobookLink")
    var photobookLink: String? = null
        private set

    /**
     * Built as operatorCode, a hyphen, then passcode if non-null, otherwise referenceCode. For
     * example, operatorCode "AB", passcode null and referenceCode "123" give "AB-123", while
     * passcode "X9" gives "AB-X9". It has no backing field, so Gson neither reads nor writes it,
     * and equals and hashCode leave it out.
     */
    val combinedReference: String
        get() = operatorCode + "-" + (passcode ?: referenceCode)

    /**
     * Structural equality over every stored property in declaration order, returning false at the
     * first mismatch. Lists compare element by element and in order, nested responses compare
     * through their own equals, and nullable values match when both are null. An unset lateinit
     * property on either object throws when read here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItineraryResponse) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (operatorCode != other.operatorCode) return false
        if (referenceCode != other.referenceCode) return false
        if (passcode != other.passcode) return false
        if (logoNode != other.logoNode) return false
        if (destination != other.destination) return false
        if (travelerName != other.travelerName) return false
        if (departureDate != other.departureDate) return false
        if (returnDate != other.returnDate) return false
        if (timeZone != other.timeZone) return false
        if (homeScreenDescription != other.homeScreenDescription) return false
        if (photoNode != other.photoNode) return false
        if (holidayType != other.holidayType) return false
        if (isHideDays != other.isHideDays) return false
        if (isOperatorUserFeatureSbi != other.isOperatorUserFeatureSbi) return false
        if (leadName != other.leadName) return false
        if (leadSurname != other.leadSurname) return false
        if (locationsResponse != other.locationsResponse) return false
        if (travelDocuments != other.travelDocuments) return false
        if (destinationDocuments != other.destinationDocuments) return false
        if (menu != other.menu) return false
        if (pointsOfInterests != other.pointsOfInterests) return false
        if (dailies != other.dailies) return false
        if (clients != other.clients) return false
        if (flightAlerts != other.flightAlerts) return false
        if (notifications != other.notifications) return false
        if (isOperatorUserFeatureNotifications != other.isOperatorUserFeatureNotifications) return false
        if (inspirationResponse != other.inspirationResponse) return false
        if (inspirationsLabel != other.inspirationsLabel) return false
        if (screenLabels != other.screenLabels) return false
        if (directories != other.directories) return false
        if (operatorInfo != other.operatorInfo) return false
        if (vouchers != other.vouchers) return false
        if (dailyActivitiesDays != other.dailyActivitiesDays) return false
        if (dailyActivities != other.dailyActivities) return false
        if (dndCutOffTime != other.dndCutOffTime) return false
        if (features != other.features) return false
        if (requirePersonalDetails != other.requirePersonalDetails) return false
        if (longDescription != other.longDescription) return false
        if (shortDescription != other.shortDescription) return false
        if (meta != other.meta) return false
        if (temperatureScale != other.temperatureScale) return false
        if (language != other.language) return false
        if (allowPasscodeEntry != other.allowPasscodeEntry) return false
        if (tracks != other.tracks) return false
        if (routes != other.routes) return false
        if (mapOverlays != other.mapOverlays) return false
        if (photobookLink != other.photobookLink) return false

        return true
    }

    /**
     * Folds the same properties that equals compares, in the same order, using result = 31 *
     * result + field, so objects that are equal hash equally; null values add 0. For example, id 1
     * with a type whose hashCode is 5 gives 31 * 1 + 5 = 36 before operatorCode is folded in. Int
     * overflow wraps silently, as expected for a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + operatorCode.hashCode()
        result = 31 * result + referenceCode.hashCode()
        result = 31 * result + (passcode?.hashCode() ?: 0)
        result = 31 * result + (logoNode?.hashCode() ?: 0)
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + (travelerName?.hashCode() ?: 0)
        result = 31 * result + (departureDate?.hashCode() ?: 0)
        result = 31 * result + (returnDate?.hashCode() ?: 0)
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (homeScreenDescription?.hashCode() ?: 0)
        result = 31 * result + (photoNode?.hashCode() ?: 0)
        result = 31 * result + (holidayType?.hashCode() ?: 0)
        result = 31 * result + isHideDays.hashCode()
        result = 31 * result + isOperatorUserFeatureSbi.hashCode()
        result = 31 * result + (leadName?.hashCode() ?: 0)
        result = 31 * result + (leadSurname?.hashCode() ?: 0)
        result = 31 * result + locationsResponse.hashCode()
        result = 31 * result + travelDocuments.hashCode()
        result = 31 * result + destinationDocuments.hashCode()
        result = 31 * result + (menu?.hashCode() ?: 0)
        result = 31 * result + pointsOfInterests.hashCode()
        result = 31 * result + dailies.hashCode()
        result = 31 * result + clients.hashCode()
        result = 31 * result + flightAlerts.hashCode()
        result = 31 * result + (notifications?.hashCode() ?: 0)
        result = 31 * result + isOperatorUserFeatureNotifications.hashCode()
        result = 31 * result + (inspirationResponse?.hashCode() ?: 0)
        result = 31 * result + (inspirationsLabel?.hashCode() ?: 0)
        result = 31 * result + screenLabels.hashCode()
        result = 31 * result + directories.hashCode()
        result = 31 * result + (operatorInfo?.hashCode() ?: 0)
        result = 31 * result + vouchers.hashCode()
        result = 31 * result + dailyActivitiesDays.hashCode()
        result = 31 * result + dailyActivities.hashCode()
        result = 31 * result + (dndCutOffTime?.hashCode() ?: 0)
        result = 31 * result + features.hashCode()
        result = 31 * result + requirePersonalDetails.hashCode()
        result = 31 * result + (longDescription?.hashCode() ?: 0)
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        result = 31 * result + (meta?.hashCode() ?: 0)
        result = 31 * result + (temperatureScale?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (allowPasscodeEntry?.hashCode() ?: 0)
        result = 31 * result + (tracks?.hashCode() ?: 0)
        result = 31 * result + (routes?.hashCode() ?: 0)
        result = 31 * result + mapOverlays.hashCode()
        result = 31 * result + (photobookLink?.hashCode() ?: 0)
        return result
    }

    /**
     * Reads every stored property through its getter, so, like equals, it throws if a lateinit
     * property was never set; combinedReference is not included.
     */
    override fun toString(): String {
        return "ItineraryResponse(id=$id, type=$type, operatorCode=$operatorCode, referenceCode=$referenceCode, " +
                "passcode=$passcode, logoNode=$logoNode, destination=$destination, travelerName=$travelerName, " +
                "departureDate=$departureDate, returnDate=$returnDate, timeZone=$timeZone, " +
                "homeScreenDescription=$homeScreenDescription, photoNode=$photoNode, holidayType=$holidayType, " +
                "isHideDays=$isHideDays, isOperatorUserFeatureSbi=$isOperatorUserFeatureSbi, leadName=$leadName, " +
                "leadSurname=$leadSurname, locationsResponse=$locationsResponse, travelDocuments=$travelDocuments, " +
                "destinationDocuments=$destinationDocuments, menu=$menu, pointsOfInterests=$pointsOfInterests, " +
                "dailies=$dailies, clients=$clients, flightAlerts=$flightAlerts, notifications=$notifications, " +
                "isOperatorUserFeatureNotifications=$isOperatorUserFeatureNotifications, inspirationResponse=$inspirationResponse, " +
                "inspirationsLabel=$inspirationsLabel, screenLabels=$screenLabels, directories=$directories, " +
                "operatorInfo=$operatorInfo, vouchers=$vouchers, dailyActivitiesDays=$dailyActivitiesDays, " +
                "dailyActivities=$dailyActivities, dndCutOffTime=$dndCutOffTime, features=$features, " +
                "requirePersonalDetails=$requirePersonalDetails, longDescription=$longDescription, " +
                "shortDescription=$shortDescription, meta=$meta, temperatureScale=$temperatureScale, language=$language, " +
                "allowPasscodeEntry=$allowPasscodeEntry, tracks=$tracks, routes=$routes, mapOverlays=$mapOverlays" +
                ", photobookLink=$photobookLink)"
    }
}
