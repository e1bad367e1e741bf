package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

import galsatia.pgs.com.galsatia.components.network.model.common.ButtonResponse

/**
 * Base entity to handle directories
 */
data class DirectoryUnifiedResponse(
    @SerializedName("id")
    val id: Long,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("lastUpdate")
    val lastUpdate: Int,

    @SerializedName("backgroundImageNode")
    val backgroundImageNode: FileNodeResponse?,
    
    @SerializedName("videoNode")
    val videoNode: FileNodeResponse?,

    @SerializedName("menu")
    val menu: List<MenuButtonResponse>,

    @SerializedName("buttons")
    val buttons: List<ButtonResponse>,

    @SerializedName("weekdaysRestriction")
    val weekdaysRestriction: List<String>?,

    @SerializedName("children")
    val children: List<DirectoryUnifiedResponse>?,

    @SerializedName("entryType")
    val entryType: String

)
