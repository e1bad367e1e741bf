/*
 * Keeps do-not-disturb requests per itinerary in donotdisturbs. It offers a blocking insert,
 * delete and validUntil update, and an RxJava Flowable that re-reads the itinerary's row whenever
 * the table changes. Columns are written by index and read back by name through the DaoSql
 * helpers.
 */
package app.asset

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbDoNotDisturb
import io.reactivex.Flowable

/** The queries of [DoNotDisturbDao] over the donotdisturbs table. */
class DoNotDisturbDaoImpl(private val __db: RoomDatabase) : DoNotDisturbDao {
    private val insertAdapter = object : EntityInsertionAdapter<DbDoNotDisturb>(__db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `donotdisturbs` " +
            "(`requestedAt`,`time`,`bookingName`,`roomNumber`,`deviceToken`,`validUntil`,`itineraryId`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DbDoNotDisturb) {
            statement.bindLong(1, entity.requestedAt)
            // time is an Int in the entity and is widened to Long for binding; the read in
            // findPoint takes it back with int.
            statement.bindLong(2, entity.time.toLong())
            statement.bindString(3, entity.bookingName)
            // roomNumber is the only column that may be NULL.
            entity.roomNumber?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            statement.bindString(5, entity.deviceToken)
            statement.bindLong(6, entity.validUntil)
            statement.bindLong(7, entity.itineraryId)
        }
    }

    /** Emits the itinerary's request, and again whenever donotdisturbs changes; nothing while there is none. */
    override fun findPoint(itineraryId: Long): Flowable<DbDoNotDisturb> =
        RxRoom.createFlowable(__db, false, arrayOf("donotdisturbs")) {
            __db.queryFirst("SELECT * FROM donotdisturbs WHERE itineraryId = ?", itineraryId) { c ->
                DbDoNotDisturb(c.long("requestedAt"), c.int("time"), c.string("bookingName"), c.stringOrNull("roomNumber"),
                    c.string("deviceToken"), c.long("validUntil"), c.long("itineraryId"))
            }
        }

    /**
     * INSERT OR REPLACE overwrites a row with the same key; the result is the row id.
     */
    override fun insertPoint(doNotDisturb: DbDoNotDisturb): Long =
        __db.inWriteTransaction { insertAdapter.insertAndReturnId(doNotDisturb) }

    override fun deletePoint(itineraryId: Long) {
        // Removes every request of the itinerary.
        __db.execute("DELETE FROM donotdisturbs WHERE itineraryId = ?", itineraryId)
    }

    override fun movePoint(itineraryId: Long, validUntil: Long) {
        // Sets validUntil on every row of the itinerary and leaves their other columns unchanged.
        __db.execute("UPDATE donotdisturbs SET validUntil = ? WHERE itineraryId = ?", validUntil, itineraryId)
    }

    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
