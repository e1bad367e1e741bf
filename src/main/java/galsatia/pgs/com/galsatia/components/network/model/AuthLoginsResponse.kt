/*
 * Holds an optional default login and an optional list of all logins; either can be null.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthLoginsResponse(
    @SerializedName("default")
    val default: AuthLoginResponse?,
    @SerializedName("all")
    val all: List<AuthLoginResponse>?
)
