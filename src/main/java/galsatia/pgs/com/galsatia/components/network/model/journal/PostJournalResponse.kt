/*
 * Upload reply: invalid_notes lists strings for invalid notes, and valid_notes holds a
 * ValidJournalJson for each accepted note.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class PostJournalResponse(
        @SerializedName("invalid_notes")
        var invalidNotes: List<String>,
        @SerializedName("valid_notes")
        var validNotes: List<ValidJournalJson>
)
