/*
 * Describes one authentication option from local JSON; every field matches its JSON key by name
 * except redirectUri, which reads redirect_uri.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

data class AuthMethodResponse(
    val name: String,
    val label: String,
    val serverClientId: String?,
    val systemClientId: String?,
    val authUrl: String?,
    @SerializedName("redirect_uri")
    val redirectUri: String?,
    val image: String?
)
