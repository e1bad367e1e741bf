/*
 * Server metadata holding an optional check-in time as a string.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class MetaResponse(
        @SerializedName("checkInTime")
        var checkInTime: String?
)
