package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Cloud file entity received from BE
 */
data class FileResponse(

    @SerializedName("id")
    val id: Long,

    @SerializedName("httpsUrl")
    val url: String,

    @SerializedName("updatedTs")
    val timestampInSeconds: Long
)
