/*
 * Declares the stored directories and how they are reached: by id, itinerary, type, parent or a
 * text search. It also covers their links to file assets, a generic entity insert, update and
 * delete, and a Flow that follows one directory.
 */
package app.directory

import app.api.contract.DbFileAsset
import kotlinx.coroutines.flow.Flow
import ui.AgendaAssetLink
import ui.AgendaItem

/** The directories of itineraries (and their entries), and the file assets linked to them. */
interface DirectoryAccess {
    fun searchDirectories(itineraryId: Long, criteria: String): List<AgendaItem>
    fun insertDirectoryToFileAsset(directoryToFileAsset: AgendaAssetLink)
    fun getFileAssetsForDirectory(directoryId: Long): List<DbFileAsset>
    fun existsDirectory(directoryId: Long): Boolean
    /**
     * The return type is non-null, so a missing id cannot be reported as null here.
     */
    fun getDirectoryById(directoryId: Long): AgendaItem
    fun getRootDirectoriesByItineraryAndType(itineraryId: Long, type: String): List<AgendaItem>
    fun getChildDirectories(parentId: Long): List<AgendaItem>
    fun getFileAssetByDirectoryAndType(directoryId: Long, type: String): DbFileAsset?
    fun getDirectoriesByItineraryAndType(itineraryId: Long, type: String): List<AgendaItem>
    fun deleteDirectoryToFileAsset(directoryId: Long, fileAssetId: Long)
    fun deleteDirectoriesByItineraryId(itineraryId: Long)
    fun update(entity: Any): Int
    fun insert(entity: Any): Long
    fun delete(entity: Any): Int
    /**
     * The element type is nullable, so the flow can report the directory as absent.
     */
    fun observeDirectoryById(directoryId: Long): Flow<AgendaItem?>
}
