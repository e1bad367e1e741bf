package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Document entity received from BE
 */
data class DocumentResponse(

    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("node")
    val node: FileNodeResponse?,

    @SerializedName("position")
    val position: Int?
)
