/*
 * Menu button with label, segue, optional segueId and icon. The unannotated startAt, endAt,
 * relative-to and requirePersonalDetails fields use their property names as JSON keys.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class MenuButtonResponse(
    @SerializedName("label")
    var label: String,
    @SerializedName("segue")
    var segue: String,
    @SerializedName("segueId")
    var segueId: Long?,
    @SerializedName("iconId")
    var iconId: Int,
    var startAt: Int?,
    var endAt: Int?,
    var startAtRelativeTo: String?,
    var endAtRelativeTo: String?,
    var requirePersonalDetails: Boolean?
)
