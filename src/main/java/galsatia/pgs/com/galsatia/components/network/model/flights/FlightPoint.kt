/*
 * Describes one end of a flight: the airport and city, scheduled and estimated timestamps, the
 * airport's time offset, the terminal and gate, and an optional day number.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

data class FlightPoint(
    @SerializedName("airportCode") val airportCode: String,
    @SerializedName("airportName") val airportName: String,
    @SerializedName("cityName") val cityName: String,
    @SerializedName("scheduled") val scheduledTimestamp: Long,
    @SerializedName("estimated") val estimatedTimestamp: Long,
    @SerializedName("airportTimeOffset") val airportTimeOffset: Double,
    @SerializedName("terminal") val terminal: String,
    @SerializedName("gate") val gate: String,
    @SerializedName("dayNumber") val dayNumber: Int?,
)
