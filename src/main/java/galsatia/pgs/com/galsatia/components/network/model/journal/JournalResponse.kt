/*
 * A note as returned by the server; with no SerializedName annotations, Gson matches JSON keys to
 * these property names, so renaming one changes the key.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

data class JournalResponse(
        var id: Long,
        var uuid: String,
        var addedAt: Long,
        var username: String,
        var photo: String?,
        var day: Int,
        var position: Int?,
        var content: String,
        var isOwner: Boolean,
        var imageLastUpdated: Long?,
        var lastUpdated: Long
)
