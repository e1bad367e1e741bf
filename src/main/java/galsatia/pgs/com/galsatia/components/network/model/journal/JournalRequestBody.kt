/*
 * Upload request body that pairs the posting user's identity with the list of PostJournalJson
 * notes Gson serializes.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class JournalRequestBody(
        @SerializedName("user")
        val user: PostJournalUserJson,
        @SerializedName("notes")
        val notes: List<PostJournalJson>
)
