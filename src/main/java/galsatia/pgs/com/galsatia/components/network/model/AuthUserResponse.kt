/*
 * User returned by authentication: primaryEmail maps to email, and logins holds the login sets.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthUserResponse(
    @SerializedName("primaryEmail")
    val email: String,
    @SerializedName("logins")
    val logins: AuthLoginsResponse
)
