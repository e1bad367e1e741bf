/*
 * Gson fills these fields by their SerializedName keys, so the JSON "id" lands in backendId.
 */
package galsatia.pgs.com.galsatia.components.network.model.nesting

import com.google.gson.annotations.SerializedName

data class FeatureResponse(
    @SerializedName("id")
    val backendId: Long,
    @SerializedName("iconId")
    val iconId: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("isFeatured")
    val isFeatured: Boolean,
    @SerializedName("groupName")
    val groupName: String
)
