/*
 * Gson-mapped file node that may hold a cloud file, a remote URL, or neither.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Database file entity received from BE
 */
data class FileNodeResponse(

    @SerializedName("id")
    val id: Long,

    @SerializedName("file")
    val file: FileResponse?,

    @SerializedName("remoteUrl")
    val remoteUrl: String?
) {
    /**
     * Uses the attached file's id when present, otherwise the node's own id.
     */
    val effectiveId get() = file?.id ?: id
}
