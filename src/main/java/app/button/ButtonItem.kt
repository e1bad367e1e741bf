package app.button

import app.api.contract.DbFileAsset
import app.itinerary.DirectoryType

/**
 * Data class used to represent a button item.
 * It contains all the data we need to display the button.
 */
data class ButtonItem(
    val id: Long,
    val label: String,
    val segue: String,
    val iconPath: String,
    val lastUpdate: Long,
    val fileAsset: DbFileAsset?,
    val webpageUrl: String?,
    val ownerId: Long,
    val fileUrl: String?,
    val directoryType: DirectoryType,
    val itineraryId: Long,
)
