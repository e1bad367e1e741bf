/*
 * Gson-mapped body of an inspiration: its codes, an optional label and contact details, and a list
 * of overlay rows, each holding positioned images.
 */
package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName

/**
 * Only id, referenceCode and overlayRows have non-null Kotlin types.
 */
data class InspirationResponse(
        @SerializedName("id") var id: Long,
        @SerializedName("referenceCode") var referenceCode: String,
        @SerializedName("operatorCode") var operatorCode: String?,
        @SerializedName("label") var label: String?,
        @SerializedName("contactEmail") var contactEmail: String?,
        @SerializedName("contactPhoneNumber") var contactPhoneNumber: String?,
        @SerializedName("overlayRows") var overlayRows: List<OverlayRowResponse>
)
