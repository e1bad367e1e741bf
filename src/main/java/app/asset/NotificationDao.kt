/*
 * Maps Notification2 rows to and from the notification table by column name, with one column list
 * setting both the SQL text and the bind order. Inserts and full updates use Room adapters, while
 * the many targeted UPDATE and DELETE calls go through execute from DaoSql, each in its own write
 * transaction. Reads come back as lists, single rows, or RxJava 3 Single and Completable values.
 * These run their SQL once when subscribed and do not observe later changes.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.ItineraryType
import app.db.Notification2
import app.db.NotificationPreview
import app.db.NotificationSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The queries of [TravelStore] over the notification table. A notification belongs to an
 * itinerary (column itinerary) or to an inspiration; `backendId` is the backend's id, which the
 * sync matches on, and `type` is stored as [ItineraryType.value].
 */
class NotificationDao(private val __db: RoomDatabase) : TravelStore {
    private val converters = Converters()

    /**
     * The n-th name is bound from the n-th value in bindRow; there are 21 columns, so the update
     * binds its WHERE id at 22.
     */
    private val columns = listOf("id", "backendId", "content", "url", "type", "notifiedAt", "isRead", "isShowed", "itinerary",
        "inspiration", "locationOfDay", "latitude", "longitude", "fromDay", "toDay", "locationName", "showAt", "deliveryAt",
        "relativeTo", "createdAt", "flightId")

    private val insertAdapter = object : EntityInsertionAdapter<Notification2>(__db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `notification` (${columns.joinToString(",") { "`$it`" }}) " +
            "VALUES (nullif(?, 0)${",?".repeat(columns.size - 1)})"

        override fun bind(statement: SupportSQLiteStatement, entity: Notification2) = bindRow(statement, entity)
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<Notification2>(__db) {
        override fun createQuery() = "UPDATE OR ABORT `notification` SET " +
            columns.joinToString(",") { "`$it` = ?" } + " WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Notification2) {
            bindRow(statement, entity)
            statement.bindLong(columns.size + 1, entity.id)
        }
    }

    private fun bindRow(statement: SupportSQLiteStatement, n: Notification2) {
        // type is stored as its Long value and relativeTo as the converter's String; booleans
        // become 1 or 0, and coordinates bind as doubles.
        val values = listOf(n.id, n.backendId, n.content, n.url, n.type.value.toLong(), n.notifiedAt, n.isRead, n.isShowed,
            n.itinerary, n.inspiration, n.locationOfDay, n.latitude, n.longitude, n.fromDay, n.toDay, n.locationName,
            n.showAt, n.deliveryAt, converters.fromOverlayType(n.relativeTo), n.createdAt, n.flightId)
        values.forEachIndexed { index, value ->
            when (value) {
                null -> statement.bindNull(index + 1)
                is Long -> statement.bindLong(index + 1, value)
                is Boolean -> statement.bindLong(index + 1, if (value) 1 else 0)
                is Double -> statement.bindDouble(index + 1, value)
                else -> statement.bindString(index + 1, value as String)
            }
        }
    }

    /**
     * Keeps NULL coordinates as null, since getDouble would give 0.0.
     */
    private fun Cursor.doubleOrNull(column: String): Double? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getDouble(it) }

    /**
     * type is rebuilt from the stored number with ItineraryType.fromValue.
     */
    private fun read(c: Cursor) = Notification2(
        c.long("id"), c.longOrNull("backendId"), c.string("content"), c.stringOrNull("url"),
        ItineraryType.fromValue(c.int("type")), c.long("notifiedAt"), c.int("isRead") != 0, c.int("isShowed") != 0,
        c.longOrNull("itinerary"), c.longOrNull("inspiration"), c.longOrNull("locationOfDay"), c.doubleOrNull("latitude"),
        c.doubleOrNull("longitude"), c.longOrNull("fromDay"), c.longOrNull("toDay"), c.stringOrNull("locationName"),
        c.longOrNull("showAt"), c.longOrNull("deliveryAt"), converters.toOverlayType(c.stringOrNull("relativeTo")),
        c.longOrNull("createdAt"), c.longOrNull("flightId")
    )

    /**
     * An unknown stored type gives a null type rather than an error.
     */
    private fun readPreview(c: Cursor) = NotificationPreview(c.long("messageId"), c.long("timestamp"),
        ItineraryType.entries.firstOrNull { it.value == c.int("type") }, c.string("message"), c.stringOrNull("data"))

    /**
     * where is pasted into the SQL, and its ? placeholders are filled from args in order.
     */
    private fun list(where: String, vararg args: Any?) =
        __db.queryList("SELECT * FROM notification WHERE $where", *args, read = ::read)

    /**
     * where names the column matched against id; the query runs on subscription and lists the
     * newest first by notifiedAt.
     */
    private fun previews(where: String, id: Long) = Single.fromCallable {
        __db.queryList("SELECT id AS messageId, notifiedAt AS timestamp, type, content AS message, url AS data " +
            "FROM notification WHERE $where = ? ORDER BY notifiedAt DESC", id, read = ::readPreview)
    }

    /** Rewrites a timed notification (found by its backend id in the itinerary) from the backend's copy. */
    override fun saveNotification(id: Long, itineraryId: Long, title: String, type: String?, start: Long?, end: Long?,
                                  previewText: NotificationSettings?) {
        // title goes to content, type to url, start and end to showAt and deliveryAt, and
        // previewText's value to relativeTo, which is NULL when previewText is null.
        __db.execute("UPDATE notification SET content = ?, url = ?, showAt = ?, deliveryAt = ?, relativeTo = ? " +
            "WHERE backendId = ? AND itinerary = ?", title, type, start, end, previewText?.value, id, itineraryId)
    }

    override fun observeItinerary(id: Long): Single<List<NotificationPreview>> = previews("itinerary", id)

    /**
     * Matches the inspiration column, not the itinerary column.
     */
    override fun observeLocations(id: Long): Single<List<NotificationPreview>> = previews("inspiration", id)

    override fun observeTriggers(id2: Long, type1: ItineraryType, type2: ItineraryType, type3: ItineraryType):
        Single<List<Notification2>> = Single.fromCallable {
        // Returns the itinerary's notifications of any of the three types, read once on
        // subscription.
        list("itinerary = ? AND type IN (?, ?, ?)", id2, type1.value, type2.value, type3.value)
    }

    /** Marks the notification read. */
    override fun findStatusUpdates(id: Long): Completable =
        Completable.fromAction { __db.execute("UPDATE notification SET isRead = 1 WHERE id = ?", id) }

    /** Marks the notification shown. */
    override fun findPendingUpdates(id: Long): Completable =
        Completable.fromAction { __db.execute("UPDATE notification SET isShowed = 1 WHERE id = ?", id) }

    /** Rewrites a GPS notification (found by its backend id) from the backend's copy. */
    override fun saveLocation(id: Long, name: String, description: String?, latitude: Double?, longitude: Double?,
                              start: Long?, end: Long?, detailDescription: String?) {
        // name goes to content, description to url, start and end to fromDay and toDay, and
        // detailDescription to locationName; unlike saveNotification, rows of every itinerary with
        // this backendId change.
        __db.execute("UPDATE notification SET content = ?, url = ?, latitude = ?, longitude = ?, fromDay = ?, toDay = ?, " +
            "locationName = ? WHERE backendId = ?", name, description, latitude, longitude, start, end, detailDescription, id)
    }

    override fun updateStatus(id: Long, status: String, message: String?) {
        // status goes to content and message to url, for every row with this backend id.
        __db.execute("UPDATE notification SET content = ?, url = ? WHERE backendId = ?", status, message, id)
    }

    override fun findNotifications(id: Long, type: ItineraryType): List<Notification2> =
        list("itinerary = ? AND type = ?", id, type.value)

    override fun deleteItinerary(notification: Long) {
        // Deletes all notifications of the itinerary id passed in.
        __db.execute("DELETE FROM notification WHERE itinerary = ?", notification)
    }

    /**
     * LIMIT 1 with no ORDER BY returns any one matching row, or null when none matches.
     */
    override fun findTriggerRecord(id: Long, type: ItineraryType): Notification2? =
        list("itinerary = ? AND type = ? LIMIT 1", id, type.value).firstOrNull()

    /** Stores the notification; returns its new id. */
    override fun getItineraryId(notification: Notification2): Long =
        __db.inWriteTransaction { insertAdapter.insertAndReturnId(notification) }

    /**
     * COUNT(*) always yields one row, so the ?: 0 only satisfies the type; the result counts local
     * copies of one backend notification in the itinerary.
     */
    override fun countNotifications(id: Long, itineraryId: Long): Int = __db.queryFirst(
        "SELECT COUNT(*) FROM notification WHERE backendId = ? AND itinerary = ?", id, itineraryId) { it.getInt(0) } ?: 0

    override fun removeItinerary(notification: Notification2) {
        // Deletes by local id; the entity's other fields are not used.
        __db.execute("DELETE FROM notification WHERE id = ?", notification.id)
    }

    override fun clearNotifications(id: Long) {
        // Deletes the inspiration's notifications.
        __db.execute("DELETE FROM notification WHERE inspiration = ?", id)
    }

    override fun markTriggered(id: Long, type: ItineraryType) {
        // Marks every notification of this itinerary and type as shown.
        __db.execute("UPDATE notification SET isShowed = 1 WHERE itinerary = ? AND type = ?", id, type.value)
    }

    /**
     * Checks the given list in memory; no query runs.
     */
    override fun hasTrigger(list: List<Notification2>, type: ItineraryType): Boolean = list.any { it.type == type }

    /** The itinerary's notifications of this type not shown yet. */
    override fun findTriggers(id: Long, type: ItineraryType): List<Notification2> =
        list("itinerary = ? AND type = ? AND isShowed = 0", id, type.value)

    override fun setFlag(flag: Int, id: Long) {
        // Writes flag as the new isRead value, so 0 marks the notification unread again.
        __db.execute("UPDATE notification SET isRead = ? WHERE id = ?", flag, id)
    }

    /**
     * Rewrites every column of the row with the entity's id, when subscribed.
     */
    override fun buildSummary(notification: Notification2): Completable =
        Completable.fromAction { __db.inWriteTransaction { updateAdapter.handle(notification) } }

    /**
     * first() throws NoSuchElementException when no row has the id.
     */
    override fun findItinerary(id: Long): Notification2 = list("id = ?", id).first()

    /**
     * locationId is matched against the itinerary column; this throws when no row matches.
     */
    override fun findItineraryByLocation(id: Long, locationId: Long): Notification2 =
        list("backendId = ? AND itinerary = ?", id, locationId).first()

    /**
     * Covers notifications of all itineraries and inspirations.
     */
    override fun findByTrigger(type: ItineraryType): List<Notification2> = list("type = ?", type.value)

    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * Returns an RxJava 2 Completable, unlike the RxJava 3 types of the other methods; the delete
     * runs on subscription.
     */
    override fun deleteById(id: Long): io.reactivex.Completable =
        io.reactivex.Completable.fromAction { __db.execute("DELETE FROM notification WHERE id = ?", id) }
}
