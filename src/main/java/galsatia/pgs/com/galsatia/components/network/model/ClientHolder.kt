/*
 * Wraps a ClientRequest under the top-level JSON key client.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class ClientHolder(
    @SerializedName("client")
    val client: ClientRequest
)
