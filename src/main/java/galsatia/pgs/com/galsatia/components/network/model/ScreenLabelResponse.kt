/*
 * Pairs a screen key with its label text, both declared non-nullable.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class ScreenLabelResponse(
    @SerializedName("screen") val screen: String,
    @SerializedName("label")  val label: String
)
