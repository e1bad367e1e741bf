/*
 * Stores a track's ordered points and reads them back per track in position order; each point has
 * a latitude, a longitude and a position. Three Room adapters hold the insert, update and delete
 * statements and bind the entity's fields by parameter index. Every adapter write goes through
 * __db.inWriteTransaction. Inserts return new row ids, while update and delete return the number
 * of rows changed.
 */
package app.map

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.execute
import app.asset.inWriteTransaction
import app.asset.queryList
import app.db2.DbWaypoint
import io.reactivex.Single

/** The queries of [WaypointDao] over the waypoint table; a track's waypoints are keyed by trackId. */
class WaypointDaoImpl(private val __db: RoomDatabase) : WaypointDao {
    private val insertAdapter = object : EntityInsertionAdapter<DbWaypoint>(__db) {
        // nullif turns an id of 0 into NULL, so a waypoint that has not been stored yet is written
        // without an id of its own. OR REPLACE makes a clashing row give way instead of failing.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `waypoint` (`id`,`trackId`,`latitude`,`longitude`,`position`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) {
            // Parameter indexes start at 1 and follow the column list above; position is an Int
            // widened to Long.
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackId)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.position.toLong())
        }
    }

    private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<DbWaypoint>(__db) {
        override fun createQuery() = "DELETE FROM `waypoint` WHERE `id` = ?"
        override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) = statement.bindLong(1, entity.id)
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<DbWaypoint>(__db) {
        // The id is both set and matched, so it is bound twice, as parameters 1 and 6. OR ABORT
        // makes a constraint failure throw and undo this statement.
        override fun createQuery() =
            "UPDATE OR ABORT `waypoint` SET `id` = ?,`trackId` = ?,`latitude` = ?,`longitude` = ?,`position` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackId)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            statement.bindLong(5, entity.position.toLong())
            statement.bindLong(6, entity.id)
        }
    }

    override fun insertAll(list: List<DbWaypoint>) = __db.inWriteTransaction { insertAdapter.insert(list) }

    override fun insertRow(item: DbWaypoint): Long = __db.inWriteTransaction { insertAdapter.insertAndReturnId(item) }

    /**
     * fromCallable defers the insert until subscription and repeats it on every subscribe. The ids
     * come back in the order of the items.
     */
    override fun observeAll(items: List<DbWaypoint>): Single<List<Long>> =
        Single.fromCallable { __db.inWriteTransaction { insertAdapter.insertAndReturnIdsList(items) } }

    override fun deleteAll(waypoints: List<DbWaypoint>) {
        __db.inWriteTransaction { deleteAdapter.handleMultiple(waypoints) }
    }

    override fun delete(list: List<DbWaypoint>) = deleteAll(list)

    override fun delete(item: DbWaypoint): Int = __db.inWriteTransaction { deleteAdapter.handle(item) }

    override fun updateAll(waypoints: List<DbWaypoint>) {
        __db.inWriteTransaction { updateAdapter.handleMultiple(waypoints) }
    }

    override fun update(item: DbWaypoint): Int = __db.inWriteTransaction { updateAdapter.handle(item) }

    override fun deleteByItineraryId(itineraryId: Long) {
        __db.execute("DELETE FROM waypoint WHERE trackId = ?", itineraryId)
    }

    /**
     * Rows come back sorted by position, so stored positions 2, 0, 1 read as 0, 1, 2. An unknown
     * track gives an empty list, and a missing column throws.
     */
    override fun getWaypoints(trackId: Long): List<DbWaypoint> =
        __db.queryList("SELECT * FROM waypoint WHERE trackId = ? ORDER BY position ASC", trackId) { c ->
            DbWaypoint(c.getLong(c.getColumnIndexOrThrow("id")), c.getLong(c.getColumnIndexOrThrow("trackId")),
                c.getDouble(c.getColumnIndexOrThrow("latitude")), c.getDouble(c.getColumnIndexOrThrow("longitude")),
                c.getInt(c.getColumnIndexOrThrow("position")))
        }

    companion object {
        /**
         * No type converters are needed, because every column maps to a Long, Double or Int.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
