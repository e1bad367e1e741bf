/*
 * Gson request body that sends a list of LocalLoginRequest entries under the "logins" key.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class LocalLoginsRequest(
    @SerializedName("logins")
    val logins: List<LocalLoginRequest>
)
