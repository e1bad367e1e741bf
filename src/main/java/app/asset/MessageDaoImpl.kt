/*
 * Stores and reads chat messages in the `message` table and exposes them either as blocking calls
 * or as RxJava streams. Writes go through one insertion adapter and five shared update/delete
 * statements, all built once in init and reused. Each write acquires its statement, binds it, runs
 * it inside a transaction and releases it in a finally block. One-shot reads run on the calling
 * thread, while Single and Flowable reads wait until subscription to run their query, and each
 * Flowable runs it again whenever a table it lists changes. Row mapping turns the stored type
 * string back into MessageType through the shared converter, and turns isRead from 0/1 into a
 * Boolean.
 */
package app.asset

import android.database.Cursor
import androidx.room.EmptyResultSetException
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.Message
import app.db.MessageType
import app.hotel.MessagingThread
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * All statements and queries in this class are tied to the single RoomDatabase passed in here.
 */
@Suppress("UNCHECKED_CAST")
public class MessageDaoImpl(
  private val `__db`: RoomDatabase,
) : MessageDao {
  /**
   * Shared by every read and write to map MessageType to and from the string kept in the type
   * column.
   */
  private val __converter: Converters = Converters()

  /**
   * Built in init; writes whole Message rows with insert-or-replace semantics.
   */
  private val __insertionAdapterOfMessage: EntityInsertionAdapter<Message>

  /**
   * Reused statement that sets text on the row matched by id; used by updateMessageText.
   */
  private val __preparedStmtOfUpdateBackendId: SharedSQLiteStatement

  /**
   * Reused statement that sets isRead to 1 for the row matched by id; used by markDelivered.
   */
  private val __preparedStmtOfMarkRead: SharedSQLiteStatement

  /**
   * Reused statement that sets isRead to 1 on every row sharing a notificationId; used by
   * markNotificationMessagesRead.
   */
  private val __preparedStmtOfMarkReadByNotificationId: SharedSQLiteStatement

  /**
   * Reused statement that sets isRead to 1 on every row of an itinerary; used by markThreadRead.
   */
  private val __preparedStmtOfMarkReadByItineraryId: SharedSQLiteStatement

  /**
   * Reused statement that deletes every message of an itinerary; used by
   * deleteMessagesForItinerary.
   */
  private val __preparedStmtOfDeleteByItineraryId: SharedSQLiteStatement
  init {
    this.__insertionAdapterOfMessage = object : EntityInsertionAdapter<Message>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. Any other id
      // replaces the existing row with that key. Example: Message(id = 0, ...) inserts a new row,
      // while Message(id = 7, ...) overwrites row 7.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `message` (`id`,`backendId`,`itineraryId`,`notificationId`,`text`,`type`,`timestamp`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Binds the eight placeholders in column order. Nullable fields bind SQL NULL instead of a
      // value, so these positions must stay in step with the column list in createQuery.
      public override fun bind(statement: SupportSQLiteStatement, entity: Message) {
        statement.bindLong(1, entity.id)
        if (entity.backendId == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.backendId)
        }
        statement.bindLong(3, entity.itineraryId)
        if (entity.notificationId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.notificationId)
        }
        if (entity.text == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.text)
        }
        // The type is stored as the converter's string, and a null result stores NULL.
        val _tmp: String? = __converter.fromFlightStatus(entity.type)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmp)
        }
        statement.bindLong(7, entity.timestamp)
        // Booleans are stored as 1 or 0, matching the != 0 check used when rows are read back.
        val _tmp_1: Int = if (entity.isRead) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
      }
    }
    this.__preparedStmtOfUpdateBackendId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE message SET text = ? WHERE id = ?"
    }
    this.__preparedStmtOfMarkRead = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE message SET isRead = 1 WHERE id =?"
    }
    this.__preparedStmtOfMarkReadByNotificationId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "UPDATE message SET isRead = 1 WHERE notificationId =?"
    }
    this.__preparedStmtOfMarkReadByItineraryId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "UPDATE message SET isRead = 1 WHERE itineraryId =?"
    }
    this.__preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM message WHERE itineraryId =?"
    }
  }

  /**
   * All messages are written in one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the whole batch back.
   */
  public override fun create(messages: List<Message>) {
    // Room rejects this blocking call while a suspending transaction is active.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfMessage.insert(messages)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the rowid of the written row: a new one for id 0, or the given id when it replaced an
   * existing row.
   */
  public override fun insertMessage(message: Message): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfMessage.insertAndReturnId(message)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Nothing runs until the Completable is subscribed, and then it runs on the subscriber's thread.
   * An exception from the insert reaches onError after the rollback.
   */
  public override fun insertMessageAsync(message: Message): Completable =
      Completable.fromCallable(Callable<Unit> {
    __db.beginTransaction()
    try {
      __insertionAdapterOfMessage.insert(message)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  /**
   * Binds text to the first placeholder and the itineraryId argument to the second placeholder.
   * The statement compares that second value with the id column, so it updates the message whose
   * id equals the value.
   */
  public override fun updateMessageText(itineraryId: Long, text: String?): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateBackendId.acquire()
    var _argIndex: Int = 1
    if (text == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, text)
    }
    _argIndex = 2
    _stmt.bindLong(_argIndex, itineraryId)
    // The outer finally releases the shared statement even when the transaction fails, so the
    // statement can be acquired again.
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateBackendId.release(_stmt)
    }
  }

  /**
   * Uses the interface's default implementation unchanged.
   */
  public override fun updateMessageTexts(messages: List<Message>): Completable =
      super.updateMessageTexts(messages)

  /**
   * Removes every message of the itinerary in one statement; an itinerary with no messages just
   * deletes zero rows.
   */
  public override fun deleteMessagesForItinerary(itineraryId: Long): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryId.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItineraryId.release(_stmt)
    }
  }

  /**
   * Runs on the calling thread and returns an empty list, not null, when nothing matches. The
   * query has no ORDER BY, so rows arrive in whatever order SQLite yields them.
   */
  public override fun getMessageListForItinerary(itineraryId: Long): List<Message> {
    val _sql: String = "SELECT * FROM message WHERE itineraryId =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once per query, and a missing column throws before
      // any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor,
          "notificationId")
      val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _result: MutableList<Message> = ArrayList<Message>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Message
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpBackendId: String?
        if (_cursor.isNull(_cursorIndexOfBackendId)) {
          _tmpBackendId = null
        } else {
          _tmpBackendId = _cursor.getString(_cursorIndexOfBackendId)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpNotificationId: Long?
        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
          _tmpNotificationId = null
        } else {
          _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
        }
        val _tmpText: String?
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText)
        }
        val _tmpType: MessageType?
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType)
        }
        // Uses the same converter as the insert path to turn the stored string, or null, back into
        // a MessageType.
        _tmpType = __converter.toFlightStatus(_tmp)
        val _tmpTimestamp: Long
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
        val _tmpIsRead: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead)
        // Any nonzero stored value reads as true.
        _tmpIsRead = _tmp_1 != 0
        _item = Message(_tmpId,_tmpBackendId,_tmpItineraryId,_tmpNotificationId,_tmpText,_tmpType,_tmpTimestamp,_tmpIsRead)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Uses the interface's default implementation unchanged.
   */
  public override fun insertNewMessages(itineraryId: Long, messages: List<Message>):
      Single<List<Long>> = super.insertNewMessages(itineraryId, messages)

  /**
   * The SQL matches the argument against the id column, so this loads the one message with that
   * id. With no match, the Single fails with EmptyResultSetException instead of emitting null.
   */
  public override fun getMessagesForItinerarySingle(itineraryId: Long): Single<Message> {
    val _sql: String = "SELECT * FROM message WHERE id =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    return androidx.room.RxRoom.createSingle(object : java.util.concurrent.Callable<Message> {
      // The pooled query is released only when this callable is garbage collected. The Single may
      // run call() again on each subscription and needs the bound query every time.
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): Message {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor,
              "itineraryId")
          val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor,
              "notificationId")
          val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
          val _result: Message?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpBackendId: String?
            if (_cursor.isNull(_cursorIndexOfBackendId)) {
              _tmpBackendId = null
            } else {
              _tmpBackendId = _cursor.getString(_cursorIndexOfBackendId)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpNotificationId: Long?
            if (_cursor.isNull(_cursorIndexOfNotificationId)) {
              _tmpNotificationId = null
            } else {
              _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
            }
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmpType: MessageType?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType)
            }
            _tmpType = __converter.toFlightStatus(_tmp)
            val _tmpTimestamp: Long
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
            val _tmpIsRead: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead)
            _tmpIsRead = _tmp_1 != 0
            _result = Message(_tmpId, _tmpBackendId,_tmpItineraryId,_tmpNotificationId,_tmpText,_tmpType,_tmpTimestamp,_tmpIsRead)
          } else {
            _result = null
          }
          // An empty result becomes an error, because a Single cannot emit null.
          if (_result == null) {
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * COUNT(*) returns exactly one row, so the count is emitted once per subscription, computed at
   * that moment.
   */
  public override fun countMessages(): Single<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql,
        0)
    return androidx.room.RxRoom.createSingle(object : java.util.concurrent.Callable<Int> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int?
          if (_cursor.moveToFirst()) {
            val _tmp: Int?
            if (_cursor.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          if (_result == null) {
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * Joins each message to its notification, if any, so url and flightId are null for messages
   * without one; results come oldest first. Because it watches both tables, the Flowable queries
   * again when either messages or notifications change.
   */
  public override fun observeItineraryMessages(itineraryId: Long): Flowable<List<app.hotel.Message>> {
    val _sql: String = "SELECT message.text, message.type, message.timestamp, notification.url, notification.flightId FROM message \n        LEFT JOIN notification ON message.notificationId = notification.id WHERE message.itineraryId =? \n        ORDER BY message.timestamp ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql,
        1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    return androidx.room.RxRoom.createFlowable(__db, false, arrayOf("message", "notification"),
        object : java.util.concurrent.Callable<List<app.hotel.Message>> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<app.hotel.Message> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // These indices are fixed because the SELECT lists its five columns in this order;
          // reordering the SQL means changing them too.
          val _cursorIndexOfText: Int = 0
          val _cursorIndexOfType: Int = 1
          val _cursorIndexOfTimestamp: Int = 2
          val _cursorIndexOfUrl: Int = 3
          val _cursorIndexOfFlightId: Int = 4
          val _result: MutableList<app.hotel.Message> = ArrayList<app.hotel.Message>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: app.hotel.Message
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmpType: MessageType?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType)
            }
            _tmpType = __converter.toFlightStatus(_tmp)
            val _tmpTimestamp: Long
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            val _tmpFlightId: Long?
            if (_cursor.isNull(_cursorIndexOfFlightId)) {
              _tmpFlightId = null
            } else {
              _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
            }
            _item = app.hotel.Message(_tmpText,_tmpType,_tmpTimestamp,_tmpUrl,_tmpFlightId)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * Uses the interface's default implementation unchanged.
   */
  public override fun insertSentMessage(
    text: String,
    itineraryId: Long,
    type: String,
    timestamp: Long,
  ): Completable = super.insertSentMessage(text, itineraryId, type,
      timestamp)

  /**
   * Emits the unread total again whenever the message table changes.
   */
  public override fun observeUnreadCount(): Flowable<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message WHERE isRead = 0"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql,
        0)
    return androidx.room.RxRoom.createFlowable(__db, false, arrayOf("message"), object :
        java.util.concurrent.Callable<Int> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            // Falls back to 0 if the cursor has no row.
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * Produces one thread per itinerary. unreadCount adds 1 for each row with isRead = 0, so three
   * messages with isRead 0, 1, 0 give 2. text and type are not aggregated, so each comes from one
   * row of the group as SQLite picks it. HAVING MAX(timestamp) drops groups whose latest timestamp
   * is 0 or NULL, and groups are listed newest first.
   */
  public override fun observeThreads(): Flowable<List<MessagingThread>> {
    val _sql: String = "SELECT SUM(CASE WHEN isRead=0 THEN 1 ELSE 0 END) AS unreadCount, itineraryId, text, type, \"\" AS title FROM message \n        GROUP BY itineraryId HAVING MAX(timestamp) ORDER BY timestamp DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql,
        0)
    return androidx.room.RxRoom.createFlowable(__db, false, arrayOf("message"), object :
        java.util.concurrent.Callable<List<MessagingThread>> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<MessagingThread> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfUnreadCount: Int = 0
          val _cursorIndexOfItineraryId: Int = 1
          val _cursorIndexOfText: Int = 2
          val _cursorIndexOfType: Int = 3
          val _cursorIndexOfTitle: Int = 4
          val _result: MutableList<MessagingThread> = ArrayList<MessagingThread>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: app.hotel.MessagingThread
            val _tmpUnreadCount: Int
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount)
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmpType: MessageType?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType)
            }
            _tmpType = __converter.toFlightStatus(_tmp)
            val _tmpTitle: String
            // title comes from the constant literal column in the SQL, so it is read without a
            // null check.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            _item =
                MessagingThread(_tmpTitle,_tmpText,_tmpItineraryId,_tmpType,_tmpUnreadCount)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * Marks every message linked to the notification as read, once the Completable is subscribed. A
   * notification with no messages changes no rows and still completes.
   */
  public override fun markNotificationMessagesRead(notificationId: Long): Completable = Completable.fromCallable(Callable<Unit> {
      val _stmt: SupportSQLiteStatement =
              __preparedStmtOfMarkReadByNotificationId.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, notificationId)
      try {
          __db.beginTransaction()
          try {
              _stmt.executeUpdateDelete()
              __db.setTransactionSuccessful()
          } finally {
              __db.endTransaction()
          }
      } finally {
          __preparedStmtOfMarkReadByNotificationId.release(_stmt)
      }
  })

  /**
   * Sets isRead to 1 for the row with this id and touches no other column.
   */
  public override fun markDelivered(id: Long): Completable = Completable.fromCallable(Callable<Unit> {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkRead.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      try {
          __db.beginTransaction()
          try {
              _stmt.executeUpdateDelete()
              __db.setTransactionSuccessful()
          } finally {
              __db.endTransaction()
          }
      } finally {
          __preparedStmtOfMarkRead.release(_stmt)
      }
  })

  /**
   * Marks the whole itinerary read in one UPDATE. observeThreads and observeUnreadCount both watch
   * the message table, so this change makes them emit again.
   */
  public override fun markThreadRead(itineraryId: Long): Completable =
      Completable.fromCallable(Callable<Unit> {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkReadByItineraryId.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, itineraryId)
      try {
          __db.beginTransaction()
          try {
              _stmt.executeUpdateDelete()
              __db.setTransactionSuccessful()
          } finally {
              __db.endTransaction()
          }
      } finally {
          __preparedStmtOfMarkReadByItineraryId.release(_stmt)
      }
  })

  /**
   * IS NOT treats NULL as a comparable value, so rows with a NULL itineraryId count as another
   * itinerary, where != would skip them. Example: rows with itineraryId 1, 2, 2 and argument 1
   * yield 2.
   */
  public override fun observeOtherItinerariesMessageCount(itineraryId: Long): Flowable<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message WHERE itineraryId IS NOT ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql,
        1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    return androidx.room.RxRoom.createFlowable(__db, false, arrayOf("message"), object :
        java.util.concurrent.Callable<Int> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  public companion object {
    // This DAO needs no type converter classes.
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
