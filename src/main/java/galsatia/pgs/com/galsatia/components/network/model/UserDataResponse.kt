/*
 * Holds booking details, where the keys arrivalDate, departureDate and email fill
 * bookingStartDate, bookingEndDate and bookingEmail, and the dates stay plain strings.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class UserDataResponse(
    @SerializedName("arrivalDate")    val bookingStartDate: String?,
    @SerializedName("departureDate")  val bookingEndDate: String?,
    @SerializedName("bookingName")    val bookingName: String?,
    @SerializedName("email")          val bookingEmail: String?
)
