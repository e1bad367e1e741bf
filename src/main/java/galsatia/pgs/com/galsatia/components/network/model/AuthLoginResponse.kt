/*
 * One login returned by the auth API, mapped from JSON by Gson; only itineraryId, operatorCode,
 * referenceCode and type are declared non-null.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys are renamed: id becomes itineraryId, departureDate becomes date and stays an
 * unparsed string, name becomes authUserName and meta becomes userData.
 */
data class AuthLoginResponse(
    @SerializedName("id")
    val itineraryId: Long,
    @SerializedName("operatorCode")
    val operatorCode: String,
    @SerializedName("referenceCode")
    val referenceCode: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("label")
    val label: String?,
    @SerializedName("destination")
    val destination: String?,
    @SerializedName("holidayType")
    val holidayType: String?,
    @SerializedName("departureDate")
    val date: String?,
    @SerializedName("name")
    val authUserName: String?,
    @SerializedName("friendlyName")
    val friendlyName: String?,
    @SerializedName("meta")
    val userData: UserDataResponse?
)
