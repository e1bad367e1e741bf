/*
 * Room data access written by hand for directories. Entity adapters bind AgendaItem and
 * AgendaAssetLink values for insert, update and delete. Query helpers run the SQL and map each row
 * through readDirectory or readFileAsset. Writes go through inWriteTransaction or execute on the
 * one RoomDatabase. The shared column list keeps insert and update binding in the same order.
 */
package app.directory

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.api.contract.DbFileAsset
import app.asset.execute
import app.asset.inWriteTransaction
import app.asset.int
import app.asset.long
import app.asset.longOrNull
import app.asset.queryFirst
import app.asset.queryList
import app.asset.string
import app.asset.stringOrNull
import kotlinx.coroutines.flow.Flow
import ui.AgendaAssetLink
import ui.AgendaItem

/**
 * The queries of [DirectoryDao] over the directories, file_assets and directory_to_file_asset
 * tables.
 */
class DirectoryDaoImpl(private val __db: RoomDatabase) : DirectoryDao() {
    /**
     * Fifteen columns in the order bindDirectory binds them. Insert and update both build their
     * SQL from this list, so adding a column means changing this list, the placeholder count and
     * bindDirectory together.
     */
    private val columns = "`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`level`,`backgroundImageId`," +
        "`backgroundImage`,`videoId`,`video`,`parentId`,`weekdaysRestriction`,`position`,`entityType`,`lastUpdate`"

    private val insertDirectoryAdapter = object : EntityInsertionAdapter<AgendaItem>(__db) {
        // OR REPLACE means a row whose key clashes with an existing row replaces it instead of
        // failing the insert.
        override fun createQuery() = "INSERT OR REPLACE INTO `directories` ($columns) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: AgendaItem) = bindDirectory(statement, entity)
    }

    private val updateDirectoryAdapter = object : EntityDeletionOrUpdateAdapter<AgendaItem>(__db) {
        // Each column becomes `name` = ?, which uses parameters 1 to 15 for SET, so the WHERE keys
        // are parameters 16 and 17.
        override fun createQuery() = "UPDATE OR ABORT `directories` SET " +
            columns.split(',').joinToString(",") { "$it = ?" } + " WHERE `backendDirectoryId` = ? AND `itineraryId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: AgendaItem) {
            bindDirectory(statement, entity)
            statement.bindLong(16, entity.backendDirectoryId)
            statement.bindLong(17, entity.itineraryId)
        }
    }

    private val deleteDirectoryAdapter = object : EntityDeletionOrUpdateAdapter<AgendaItem>(__db) {
        override fun createQuery() = "DELETE FROM `directories` WHERE `backendDirectoryId` = ? AND `itineraryId` = ?"
        override fun bind(statement: SupportSQLiteStatement, entity: AgendaItem) {
            statement.bindLong(1, entity.backendDirectoryId)
            statement.bindLong(2, entity.itineraryId)
        }
    }

    private val insertLinkAdapter = object : EntityInsertionAdapter<AgendaAssetLink>(__db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `directory_to_file_asset` (`directoryId`,`fileAssetId`) VALUES (?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: AgendaAssetLink) {
            statement.bindLong(1, entity.directoryId)
            statement.bindLong(2, entity.fileAssetId)
        }
    }

    private fun bindDirectory(statement: SupportSQLiteStatement, entity: AgendaItem) {
        // Values follow the order of columns. level, weekdaysRestriction and position are widened
        // to Long, so the loop below sees only Long, String or null.
        val values = arrayOf<Any?>(entity.backendDirectoryId, entity.title, entity.description, entity.type,
            entity.itineraryId, entity.level.toLong(), entity.backgroundImageId, entity.backgroundImage, entity.videoId,
            entity.video, entity.parentId, entity.weekdaysRestriction.toLong(), entity.position.toLong(),
            entity.entityType, entity.lastUpdate)
        // Parameters are 1-based: backendDirectoryId goes to 1 and lastUpdate to 15. Any value
        // that is neither null nor Long is cast to String, so every other field has to be a
        // String.
        values.forEachIndexed { index, value ->
            when (value) {
                null -> statement.bindNull(index + 1)
                is Long -> statement.bindLong(index + 1, value)
                else -> statement.bindString(index + 1, value as String)
            }
        }
    }

    /**
     * Reads columns by name. backgroundImageId and videoId are checked for presence first because
     * searchDirectories selects neither of them, and they become null when absent.
     */
    private fun readDirectory(c: Cursor) = AgendaItem(
        c.long("backendDirectoryId"), c.string("title"), c.string("description"), c.stringOrNull("type"),
        c.long("itineraryId"), c.int("level"),
        if (c.getColumnIndex("backgroundImageId") < 0) null else c.longOrNull("backgroundImageId"),
        c.stringOrNull("backgroundImage"),
        if (c.getColumnIndex("videoId") < 0) null else c.longOrNull("videoId"),
        c.stringOrNull("video"), c.longOrNull("parentId"), c.int("weekdaysRestriction"), c.int("position"),
        c.string("entityType"), c.long("lastUpdate")
    )

    private fun readFileAsset(c: Cursor) =
        DbFileAsset(c.long("fileAssetId"), c.string("url"), c.string("type"), c.string("localPath"))

    /**
     * Finds criteria as a substring of the title or description within one itinerary, with
     * criteria bound once for each LIKE. The self-join puts the parent's title in front: a child
     * "Beach" under "Day 1" comes back as "Day 1 - Beach". A directory without a parent keeps its
     * own title.
     */
    override fun searchDirectories(itineraryId: Long, criteria: String): List<AgendaItem> = __db.queryList(
        """SELECT dir.backendDirectoryId,
            CASE WHEN dir_p.title IS NULL THEN dir.title ELSE dir_p.title || ' - ' || dir.title END AS title,
            dir.description, dir.type, dir.itineraryId, dir.level, dir.backgroundImage, dir.video, dir.parentId,
            dir.weekdaysRestriction, dir.position, dir.entityType, dir.lastUpdate
        FROM directories AS dir
        LEFT JOIN directories AS dir_p ON dir_p.backendDirectoryId = dir.parentId
        WHERE dir.itineraryId = ? AND (dir.title LIKE '%' || ? || '%' OR dir.description LIKE '%' || ? || '%')
        ORDER BY dir.backendDirectoryId ASC""", itineraryId, criteria, criteria, read = ::readDirectory)

    override fun insertDirectoryToFileAsset(directoryToFileAsset: AgendaAssetLink) =
        __db.inWriteTransaction { insertLinkAdapter.insert(directoryToFileAsset) }

    override fun insertDirectory(obj: AgendaItem): Long =
        __db.inWriteTransaction { insertDirectoryAdapter.insertAndReturnId(obj) }

    /**
     * Returns the number of rows changed, which is 0 when no row matches both the
     * backendDirectoryId and the itineraryId.
     */
    override fun updateDirectory(obj: AgendaItem): Int = __db.inWriteTransaction { updateDirectoryAdapter.handle(obj) }

    override fun deleteDirectory(obj: AgendaItem): Int = __db.inWriteTransaction { deleteDirectoryAdapter.handle(obj) }

    /**
     * Written as a LEFT JOIN, but the WHERE on dir_fa.directoryId drops assets that have no link,
     * so only assets linked to the directory are returned.
     */
    override fun getFileAssetsForDirectory(directoryId: Long): List<DbFileAsset> = __db.queryList(
        """SELECT fileAsset.* FROM file_assets AS fileAsset
        LEFT JOIN directory_to_file_asset AS dir_fa ON dir_fa.fileAssetId = fileAsset.fileAssetId
        WHERE dir_fa.directoryId = ?""", directoryId, read = ::readFileAsset)

    /**
     * EXISTS yields 0 or 1. The false fallback covers queryFirst giving back no value.
     */
    override fun existsDirectory(directoryId: Long): Boolean = __db.queryFirst(
        "SELECT EXISTS (SELECT * FROM directories WHERE backendDirectoryId = ?)", directoryId) { it.getInt(0) != 0 } ?: false

    /**
     * Throws IllegalStateException for an absent id, so callers unsure of the id can check
     * existsDirectory first.
     */
    override fun getDirectoryById(directoryId: Long): AgendaItem = __db.queryFirst(
        "SELECT * FROM directories WHERE backendDirectoryId = ?", directoryId, read = ::readDirectory)
        ?: throw IllegalStateException("No directory $directoryId")

    /**
     * Root directories are rows without a parentId, and type is matched against entityType, not
     * the type column.
     */
    override fun getRootDirectoriesByItineraryAndType(itineraryId: Long, type: String): List<AgendaItem> = __db.queryList(
        "SELECT * FROM directories WHERE itineraryId = ? AND parentId IS NULL AND entityType = ? ORDER BY position ASC",
        itineraryId, type, read = ::readDirectory)

    override fun getChildDirectories(parentId: Long): List<AgendaItem> = __db.queryList(
        "SELECT * FROM directories WHERE parentId = ? AND entityType = 'directory' ORDER BY position ASC",
        parentId, read = ::readDirectory)

    /**
     * The subquery only collects ids, so an asset linked twice still appears once. queryFirst then
     * takes the first row, or null if there is none.
     */
    override fun getFileAssetByDirectoryAndType(directoryId: Long, type: String): DbFileAsset? = __db.queryFirst(
        """SELECT * FROM file_assets WHERE fileAssetId IN (
            SELECT fa.fileAssetId FROM file_assets AS fa
            LEFT JOIN directory_to_file_asset AS dfa ON dfa.fileAssetId = fa.fileAssetId
            WHERE dfa.directoryId = ? AND fa.type = ?)""", directoryId, type, read = ::readFileAsset)

    override fun getDirectoriesByItineraryAndType(itineraryId: Long, type: String): List<AgendaItem> = __db.queryList(
        "SELECT * FROM directories WHERE itineraryId = ? AND entityType = ? ORDER BY position ASC",
        itineraryId, type, read = ::readDirectory)

    override fun deleteDirectoryToFileAsset(directoryId: Long, fileAssetId: Long) {
        __db.execute("DELETE FROM directory_to_file_asset WHERE directoryId = ? AND fileAssetId = ?", directoryId, fileAssetId)
    }

    override fun deleteDirectoriesByItineraryId(itineraryId: Long) {
        __db.execute("DELETE FROM directories WHERE itineraryId = ?", itineraryId)
    }

    /**
     * CoroutinesRoom.createFlow runs the query again each time the directories table is
     * invalidated, and emits null while no row has the id. The false argument keeps the query
     * outside a transaction.
     */
    override fun observeDirectoryById(directoryId: Long): Flow<AgendaItem?> =
        CoroutinesRoom.createFlow(__db, false, arrayOf("directories")) {
            __db.queryFirst("SELECT * FROM directories WHERE backendDirectoryId = ?", directoryId, read = ::readDirectory)
        }

    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
