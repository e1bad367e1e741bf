package app.db

/** A reference code the user has opened, with when it was last entered. */
data class ReferenceRecord(
    val id: Long,
    val refCode: String,
    val insertTime: Long,
    val isInspiration: Boolean
)
