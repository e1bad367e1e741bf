/*
 * Gson model for one server location, carrying its coordinates, name, ordering position, map,
 * weather and offline flags, timezone, and an optional PDF node and nested itinerary.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse

/**
 * The JSON key "pdfNode" fills node and "nesting" fills nestedItinerary, so renaming these
 * properties does not change parsing. Nullable fields accept a missing or null value.
 */
data class LocationResponse(
        @SerializedName("id")
        var id: Long,
        @SerializedName("latitude")
        var latitude: Double,
        @SerializedName("longitude")
        var longitude: Double,
        @SerializedName("name")
        var name: String,
        @SerializedName("location")
        var location: String?,
        @SerializedName("pdfUrlLastUpdate")
        var pdfUrlLastUpdate: String?,
        @SerializedName("pdfNode")
        var node: FileNodeResponse?,
        @SerializedName("position")
        var position: Long,
        @SerializedName("showInMaps")
        var showInMaps: Boolean,
        @SerializedName("showInWeather")
        var showInWeather: Boolean,
        @SerializedName("availableOffline")
        var availableOffline: Boolean,
        @SerializedName("timezoneName")
        var timezoneName: String,
        @SerializedName("nesting")
        var nestedItinerary: NestedItineraryResponse?
)
