/*
 * Declares how file assets are stored: insert, update and delete of one row, and lookups by id, by
 * local path and by owning directory or button, with type filters. It also declares bulk deletes
 * of assets and of their directory and button links for one button or one itinerary.
 */
package app.directory

import app.api.contract.DbFileAsset

/** The downloadable files of directories and buttons. */
interface FileAssetDao {
    fun insert(obj: DbFileAsset): Long
    fun update(obj: DbFileAsset): Int
    fun delete(obj: DbFileAsset): Int
    /**
     * A nullable result leaves room for ids that have no row.
     */
    fun findById(fileAssetId: Long): DbFileAsset?
    fun findByLocalPath(path: String): DbFileAsset?
    fun updateUrl(fileAssetId: Long, fileUrl: String)
    fun getByDirectory(directoryId: Long): List<DbFileAsset>
    fun findFirstButtonAssetByType(buttonId: Long, type: String): DbFileAsset?
    fun findButtonAssetByType(buttonId: Long, assetType: String): DbFileAsset?
    fun findDirectoryAssetByType(directoryId: Long, type: String): DbFileAsset?
    fun getDirectoryAssetsExcludingType(directoryId: Long, typeToExclude: String): List<DbFileAsset>
    fun getButtonAssetsByType(buttonId: Long, type: String): List<DbFileAsset>
    fun deleteFilesByButton(buttonId: Long)
    fun deleteFilesByItinerary(itineraryId: Long)
    fun deleteButtonAssetsByItinerary(itineraryId: Long)
    fun deleteDirectoryLinksByItinerary(itineraryId: Long)
    fun deleteButtonLinksByItinerary(itineraryId: Long)
}
