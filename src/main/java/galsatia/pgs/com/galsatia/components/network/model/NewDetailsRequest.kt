/*
 * Request body with booking name and email. The optional startDate and endDate are sent under the
 * keys "arrivalDate" and "departureDate".
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class NewDetailsRequest(
        @SerializedName("bookingName")
        val bookingName: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("arrivalDate")
        val startDate: String?,
        @SerializedName("departureDate")
        val endDate: String?
)
