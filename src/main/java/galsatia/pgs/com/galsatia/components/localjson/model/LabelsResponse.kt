/*
 * UI label text; chooseResort is read from the JSON key choose_resort.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

data class LabelsResponse(
    @SerializedName("choose_resort")
    val chooseResort: String
)
