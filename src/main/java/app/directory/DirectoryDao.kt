/*
 * Defines the Room data-access object for itinerary directories and their links to file assets. It
 * implements DirectoryAccess with SQL-annotated methods, plus three untyped insert, update and
 * delete entry points that cast their argument and forward to the typed Room methods. Directories
 * form a tree through parentId and are ordered by position. File assets attach to a directory
 * through rows in directory_to_file_asset, written by insertDirectoryToFileAsset and removed by
 * deleteDirectoryToFileAsset.
 */
package app.directory

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.api.contract.DbFileAsset
import kotlinx.coroutines.flow.Flow
import ui.AgendaAssetLink
import ui.AgendaItem as DbDirectory

@Dao
abstract class DirectoryDao : DirectoryAccess {
    // A child directory's title is prefixed with its parent's title.
    @Query(
        """
            SELECT
            dir.backendDirectoryId,
            CASE WHEN dir_p.title IS NULL THEN dir.title ELSE dir_p.title || ' - ' || dir.title END AS title,
            dir.description,
            dir.type,
            dir.itineraryId,
            dir.level,
            dir.backgroundImage,
            dir.video,
            dir.parentId,
            dir.weekdaysRestriction,
            dir.position,
            dir.entityType,
            dir.lastUpdate
        FROM directories AS dir
        LEFT JOIN directories AS dir_p ON dir_p.backendDirectoryId = dir.parentId
        WHERE dir.itineraryId = :itineraryId AND (dir.title LIKE '%' || :criteria || '%' OR dir.description LIKE '%' || :criteria || '%')
        ORDER BY dir.backendDirectoryId ASC
    """
    )
    /**
     * For example, a child titled "Museum" whose parent is titled "Day 1" comes back as "Day 1 -
     * Museum". A directory whose parent row is absent keeps its own title, because the LEFT JOIN
     * leaves dir_p.title NULL. The filter tests only the directory's own title and description,
     * never the prefixed title. An empty criteria gives the pattern '%%', which matches every
     * non-null title or description.
     */
    abstract override fun searchDirectories(itineraryId: Long, criteria: String): List<DbDirectory>

    /**
     * REPLACE means that inserting a link which conflicts with an existing row overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insertDirectoryToFileAsset(directoryToFileAsset: AgendaAssetLink)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertDirectory(obj: DbDirectory): Long

    @Update
    abstract fun updateDirectory(obj: DbDirectory): Int

    @Delete
    abstract fun deleteDirectory(obj: DbDirectory): Int

    /**
     * The WHERE on dir_fa.directoryId drops rows that have no link, so only assets linked to this
     * directory are returned.
     */
    @Query(
        """
        SELECT fileAsset.* FROM file_assets AS fileAsset 
        LEFT JOIN directory_to_file_asset AS dir_fa ON dir_fa.fileAssetId = fileAsset.fileAssetId  
        WHERE dir_fa.directoryId = :directoryId"""
    )
    abstract override fun getFileAssetsForDirectory(directoryId: Long): List<DbFileAsset>

    @Query("SELECT EXISTS (SELECT * FROM directories WHERE backendDirectoryId = :directoryId)")
    abstract override fun existsDirectory(directoryId: Long): Boolean

    @Query("SELECT * FROM directories WHERE backendDirectoryId = :directoryId")
    abstract override fun getDirectoryById(directoryId: Long): DbDirectory

    /**
     * Root directories are those with a NULL parentId, filtered by the entityType passed in.
     */
    @Query("SELECT * FROM directories WHERE itineraryId = :itineraryId AND parentId IS NULL AND entityType = :type ORDER BY position ASC")
    abstract override fun getRootDirectoriesByItineraryAndType(
        itineraryId: Long,
        type: String
    ): List<DbDirectory>

    /**
     * Unlike the root query, this one fixes entityType to 'directory'.
     */
    @Query("SELECT * FROM directories WHERE parentId = :parentId AND entityType = 'directory' ORDER BY position ASC")
    abstract override fun getChildDirectories(parentId: Long): List<DbDirectory>

    @Query(
        """SELECT * FROM file_assets WHERE fileAssetId IN (
            SELECT fa.fileAssetId FROM file_assets AS fa
            LEFT JOIN directory_to_file_asset AS dfa ON dfa.fileAssetId = fa.fileAssetId
            WHERE dfa.directoryId = :directoryId AND fa.type = :type)"""
    )
    /**
     * Returns null when no linked asset has the type. When several match, Room returns just the
     * first row.
     */
    abstract override fun getFileAssetByDirectoryAndType(
        directoryId: Long,
        type: String
    ): DbFileAsset?

    @Query("SELECT * FROM directories WHERE itineraryId = :itineraryId AND entityType = :type ORDER BY position ASC")
    abstract override fun getDirectoriesByItineraryAndType(
        itineraryId: Long,
        type: String
    ): List<DbDirectory>

    @Query(
        """DELETE FROM directory_to_file_asset WHERE directoryId = :directoryId AND fileAssetId = :fileAssetId"""
    )
    abstract override fun deleteDirectoryToFileAsset(directoryId: Long, fileAssetId: Long)

    @Query("DELETE FROM directories WHERE itineraryId = :itineraryId")
    abstract override fun deleteDirectoriesByItineraryId(itineraryId: Long)

    // Untyped entry points of DirectoryAccess; they forward to the typed Room methods.
    open override fun update(entity: Any): Int {
        // Passing anything other than a DbDirectory makes the cast throw ClassCastException. The
        // same holds for insert and delete.
        return updateDirectory(entity as DbDirectory)
    }

    open override fun insert(entity: Any): Long {
        return insertDirectory(entity as DbDirectory)
    }

    open override fun delete(entity: Any): Int = deleteDirectory(entity as DbDirectory)

    /**
     * Room re-emits on changes to the directories table. It emits null while no row has this id.
     */
    @Query("SELECT * FROM directories WHERE backendDirectoryId = :directoryId")
    abstract override fun observeDirectoryById(directoryId: Long): Flow<DbDirectory?>
}
