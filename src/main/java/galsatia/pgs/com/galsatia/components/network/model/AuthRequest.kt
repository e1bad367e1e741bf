/*
 * Authentication request body: method and clientId are required, while code, idToken, nonce,
 * accessToken and redirectUri are nullable, and every JSON key equals its property name.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthRequest(

    @SerializedName("method")
    val method: String,

    @SerializedName("clientId")
    val clientId: String,

    @SerializedName("code")
    val code: String?,

    @SerializedName("idToken")
    val idToken: String?,

    @SerializedName("nonce")
    val nonce: String?,

    @SerializedName("accessToken")
    val accessToken: String?,

    @SerializedName("redirectUri")
    val redirectUri: String?
)
