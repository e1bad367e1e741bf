/*
 * Authentication result holding the user record and a key string, both non-null.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("user")
    val user: AuthUserResponse,
    @SerializedName("key")
    val key: String
)
