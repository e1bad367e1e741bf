package ui

/** Links a file asset to a directory. */
data class AgendaAssetLink(
    val directoryId: Long,
    val fileAssetId: Long
)
