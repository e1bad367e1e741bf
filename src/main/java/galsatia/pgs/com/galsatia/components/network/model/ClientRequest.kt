/*
 * Client names; fullName is written under the JSON key fullname, friendlyName unchanged.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class ClientRequest(
    @SerializedName("fullname")
    val fullName: String,
    @SerializedName("friendlyName")
    val friendlyName: String
)
