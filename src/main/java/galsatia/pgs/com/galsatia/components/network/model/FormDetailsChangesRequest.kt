package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Form submit request
 */
data class FormDetailsChangesRequest(

    @SerializedName("originalDetails")
    val originalDetails: OldDetailsRequest,

    @SerializedName("newDetails")
    val newDetails: NewDetailsRequest,

    @SerializedName("operatorCode")
    val operatorCode: String
)
