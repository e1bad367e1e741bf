/*
 * Models a named button read from JSON, where the id and the attached file node may be absent and
 * keys come from @SerializedName.
 */
package galsatia.pgs.com.galsatia.components.network.model.common

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

data class ButtonResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String,
    @SerializedName("node") val node: FileNodeResponse?,
)
