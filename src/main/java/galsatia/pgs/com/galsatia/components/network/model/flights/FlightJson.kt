/*
 * Holds one flight's JSON record: its id, last update time, airline and flight codes, an optional
 * map, and the departure and arrival points described by FlightPoint. Only status, airlineCode and
 * map are nullable here.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

data class FlightJson(
    @SerializedName("id") val id: Long,
    @SerializedName("lastUpdate") val lastUpdate: Long,
    @SerializedName("status") val status: String?,
    @SerializedName("airlineCode") val airlineCode: String?,
    @SerializedName("flightNumber") val flightNumber: String,
    @SerializedName("airlineName") val airlineName: String,
    @SerializedName("map") val map: Map?,
    @SerializedName("departure") val departure: FlightPoint,
    @SerializedName("arrival") val arrival: FlightPoint,
)
