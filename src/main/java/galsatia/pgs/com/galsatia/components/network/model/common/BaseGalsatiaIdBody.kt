package galsatia.pgs.com.galsatia.components.network.model.common

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, a null baseGalsatiaId is left out of the JSON rather than sent as
 * null.
 */
data class BaseGalsatiaIdBody(
    @SerializedName("baseGalsatiaId")
    val baseGalsatiaId: Long?,
)
