/*
 * Stores daily_document rows, each a labelled document of one daily with an optional PDF asset id
 * and an optional web page URL. Writes go through Room adapters inside inWriteTransaction, and
 * reads and bulk deletes go through the DaoSql helpers. Every call blocks except observeAll, which
 * defers its insert to a Single.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbDailyDocument
import io.reactivex.Single

/** The queries of [DailyDocumentDao] over the daily_document table. */
class DailyDocumentDaoImpl(private val __db: RoomDatabase) : DailyDocumentDao {
    private val insertAdapter = object : EntityInsertionAdapter<DbDailyDocument>(__db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `daily_document` " +
            "(`id`,`lastUpdate`,`label`,`dailyId`,`pdfAssetId`,`webpageUrl`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) = bindDocument(statement, entity)
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<DbDailyDocument>(__db) {
        override fun createQuery() = "UPDATE OR ABORT `daily_document` SET `id` = ?,`lastUpdate` = ?,`label` = ?," +
            "`dailyId` = ?,`pdfAssetId` = ?,`webpageUrl` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
            bindDocument(statement, entity)
            // The six SET values take indexes 1 to 6, so the WHERE id goes at 7.
            statement.bindLong(7, entity.id)
        }
    }

    private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<DbDailyDocument>(__db) {
        override fun createQuery() = "DELETE FROM `daily_document` WHERE `id` = ?"
        // Binds only the id; the entity's other fields play no part in the delete.
        override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) = statement.bindLong(1, entity.id)
    }

    private fun bindDocument(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.lastUpdate)
        statement.bindString(3, entity.label)
        statement.bindLong(4, entity.dailyId)
        // A null pdfAssetId or webpageUrl is bound as NULL; the other four columns are never null.
        entity.pdfAssetId?.let { statement.bindLong(5, it) } ?: statement.bindNull(5)
        entity.webpageUrl?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
    }

    /**
     * longOrNull keeps a NULL pdfAssetId as null rather than 0.
     */
    private fun read(c: Cursor) = DbDailyDocument(c.long("id"), c.long("lastUpdate"), c.string("label"),
        c.long("dailyId"), c.longOrNull("pdfAssetId"), c.stringOrNull("webpageUrl"))

    override fun listSegments(dailyId: Long): List<DbDailyDocument> =
        __db.queryList("SELECT * FROM daily_document WHERE dailyId = ?", dailyId, read = ::read)

    override fun findSegment(id: Long): DbDailyDocument? =
        __db.queryFirst("SELECT * FROM daily_document WHERE id = ?", id, read = ::read)

    override fun deleteAllForDaily(dailyId: Long) {
        // Removes every document of the daily; the count of removed rows is not returned.
        __db.execute("DELETE FROM daily_document WHERE dailyId = ?", dailyId)
    }

    override fun deleteSegment(id: Long) {
        __db.execute("DELETE FROM daily_document WHERE id = ?", id)
    }

    /**
     * Returns the daily's documents whose ids are not in newIds, with one ? per id: for newIds [4,
     * 7] the query ends NOT IN (?,?) and binds dailyId, 4 and 7.
     */
    override fun reorderSegments(newIds: List<Long>, dailyId: Long): List<DbDailyDocument> = __db.queryList(
        "SELECT * FROM daily_document WHERE dailyId = ? AND id NOT IN (${newIds.joinToString(",") { "?" }})",
        dailyId, *newIds.toTypedArray(), read = ::read)

    override fun insertRow(item: DbDailyDocument): Long = __db.inWriteTransaction { insertAdapter.insertAndReturnId(item) }

    /**
     * The insert runs when the Single is subscribed, and the ids come back in the order of items.
     */
    override fun observeAll(items: List<DbDailyDocument>): Single<List<Long>> =
        Single.fromCallable { __db.inWriteTransaction { insertAdapter.insertAndReturnIdsList(items) } }

    /**
     * Returns how many rows changed, 0 when no row has the item's id.
     */
    override fun update(item: DbDailyDocument): Int = __db.inWriteTransaction { updateAdapter.handle(item) }

    override fun delete(item: DbDailyDocument): Int = __db.inWriteTransaction { deleteAdapter.handle(item) }

    override fun delete(list: List<DbDailyDocument>) {
        // All the deletes run in one transaction, so a failure leaves every row in place.
        __db.inWriteTransaction { deleteAdapter.handleMultiple(list) }
    }

    override fun deleteAll(objects: List<DbDailyDocument>) = delete(objects)

    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
