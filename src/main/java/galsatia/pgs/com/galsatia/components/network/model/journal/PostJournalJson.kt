/*
 * Gson-serialized form of one Journal sent inside JournalRequestBody; the companion's create
 * extension copies a Journal's fields into it, leaving out the file and, when asked, the position.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

import app.db.Journal

/**
 * file is the only var, so it is the one field that can be set after create has built the object.
 */
data class PostJournalJson(
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("file")
        var file: ByteArray?,
        @SerializedName("day")
        val day: Int,
        @SerializedName("position")
        val position: Int?,
        @SerializedName("content")
        val content: String?,
        @SerializedName("imageLastUpdated") // Nullable long
        val imageLastUpdated: Long?,
        @SerializedName("lastUpdated") // Not nullable long
        val lastUpdated: Long,
        @SerializedName("addedAt")
        val addedAt: Long
) {
        /**
         * create is an extension declared in the companion, so a caller needs the companion as an
         * implicit receiver, for example within with(PostJournalJson) { journal.create(true) }.
         */
        companion object {
                /**
                 * The position is only included when [sendImage] is true; the file is always left empty.
                 */
                fun Journal.create(sendImage: Boolean): PostJournalJson {
                        // For a Journal at position 3, create(true) sends 3 and create(false)
                        // sends null; with Gson's default settings, null fields such as file are
                        // left out of the JSON.
                        return PostJournalJson(
                                this.uuid,
                                null,
                                this.day,
                                if (sendImage) position else null,
                                this.content,
                                this.imageLastUpdated,
                                this.lastUpdated,
                                this.addedAt
                        )
                }
        }
}
