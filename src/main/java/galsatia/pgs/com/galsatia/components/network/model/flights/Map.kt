/*
 * Pairs a flight's map url with the time it was last updated.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

data class Map(
    @SerializedName("lastUpdate") val lastUpdate: Long,
    @SerializedName("url") val url: String,
)
