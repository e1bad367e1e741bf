/*
 * Reads and writes stored buttons and the links between a button and its file asset; the typed
 * queries return DbButton rows, while update, insert and delete take an untyped object.
 */
package app.buttons

import app.api.contract.ButtonAssetLink
import app.api.contract.DbFileAsset
import app.db.DbButton

/** The buttons of itineraries and dailies, and the file assets linked to them. */
interface ButtonDao {
    fun getButtonById(buttonId: Long): DbButton?
    fun getButtonsByItineraryAndType(itineraryId: Long, type: String): List<DbButton>
    /**
     * Returns null when the button has no linked file asset.
     */
    fun getFileAssetByButtonId(buttonId: Long): DbFileAsset?
    fun deleteButtonToFileAsset(buttonId: Long, fileAssetId: Long)
    fun getButtonsByOwner(ownerId: Long): List<DbButton>
    fun insertButtonToFileAsset(buttonToFileAsset: ButtonAssetLink)
    fun deleteButtonsByItinerary(itineraryId: Long)

    /** Untyped writes: obj must be a DbButton. */
    fun update(obj: Any?): Int
    fun insert(obj: Any?): Long
    fun delete(obj: Any?): Int
}
