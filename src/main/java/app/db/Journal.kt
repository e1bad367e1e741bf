/*
 * Holds one journal post with its pending sync step; content, photo, ownership, timestamps,
 * syncAction and assetId are vars, so the post can be updated in place.
 */
package app.db

/**
 * A journal post, keyed by uuid: id stays null until the backend has given one. syncAction says
 * what still has to be sent to the backend.
 */
data class Journal(
    val id: Long?,
    val uuid: String,
    val addedAt: Long,
    val username: String?,
    var photo: String?,
    val day: Int,
    val position: Int?,
    var content: String?,
    var isOwner: Boolean,
    var imageLastUpdated: Long?,
    var lastUpdated: Long,
    var syncAction: SyncAction,
    val itineraryId: Long,
    var assetId: Long?
) {
    /**
     * Stored by value; the three POST_EDIT actions separate a file change, a file change with a
     * move, and a text-only edit.
     */
    enum class SyncAction(val value: String) {
        NONE("none"),
        DELETE("delete"),
        POST_ADD("post_add"),
        POST_EDIT_FILE("post_edit_file"),
        POST_EDIT_FILE_AND_MOVE("post_edit_file_and_move"),
        POST_EDIT_TEXT_ONLY("post_edit_text_only"),
        MOVE("move")
    }
}
