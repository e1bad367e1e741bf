package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Form submit request
 */
data class FormRequest(

    @SerializedName("bookingName")
    val bookingName: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("arrivalDate")
    val startDate: String?,

    @SerializedName("departureDate")
    val endDate: String?,

    @SerializedName("operatorCode")
    val operatorCode: String
)
