/*
 * Server record for one accepted note; Gson parses uuid into java.util.UUID, so a malformed uuid
 * string fails parsing, alongside URLs, timestamps and id.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

import java.util.UUID

data class ValidJournalJson(
        @SerializedName("uuid") var uuid: UUID,
        @SerializedName("fileUrl") var fileUrl: String,
        @SerializedName("webpageUrl") var webpageUrl: String,
        @SerializedName("imageLastUpdated") var imageLastUpdated: Long?,
        @SerializedName("lastUpdated") var lastUpdated: Long?,
        @SerializedName("id") var id: Int
)
