/*
 * Wraps the list of notes that the server returns under the key notes.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class JournalsResponse(
        @SerializedName("notes")
        var notes: List<JournalResponse>
)
