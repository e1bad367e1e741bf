package app.db

/**
 * This data class describes a button that is displayed on the screen.
 */
data class DbButton(
    val buttonId: Long,
    val label: String,
    val segue: String,
    val iconPath: String,
    val lastUpdate: Long,
    val fileUrl: String?,
    val webpageUrl: String?,
    val ownerId: Long,
    val type: String?
) {
    /**
     * The empty companion lets other files add extension functions called as DbButton.name().
     */
    companion object
}
