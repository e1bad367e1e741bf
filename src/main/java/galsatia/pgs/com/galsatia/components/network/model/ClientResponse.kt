package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Client entity received from BE
 */
data class ClientResponse(

    @SerializedName("id")
    val id: Long,

    @SerializedName("fullname")
    val fullName: String,

    @SerializedName("friendlyName")
    val friendlyName: String?,

    @SerializedName("hasPersonalisedContent")
    val hasPersonalisedContent: Boolean,

    @SerializedName("isCurrent")
    val isCurrent: Boolean?
)
