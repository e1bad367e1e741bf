package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * An entity to represent response of Daily from BE to handle JSON Serialization
 */
data class DailyResponse (

    @SerializedName("id")
    val id: Long,

    @SerializedName("day")
    val day: Int,

    @SerializedName("headline")
    val headline: String?,

    @SerializedName("shortInformation")
    val shortInformation: String?,

    @SerializedName("documents")
    val documents: List<DocumentResponse>,

    @SerializedName("dailyPhotoNode")
    val photoNode: FileNodeResponse?,

    @SerializedName("location")
    val locationResponse: LocationResponse?,

    @SerializedName("menu")
    val menu: List<MenuButtonResponse>,

    @SerializedName("hideDayInfo")
    val hideDayInfo: Boolean
)
