package app.asset

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.Message
import app.db.MessageType
import app.hotel.MessagingThread
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface MessageDao {
    /** Threads, one per itinerary, with their unread counts; emits again on every change. */
    @Query("SELECT SUM(CASE WHEN isRead = 0 THEN 1 ELSE 0 END) AS unreadCount, itineraryId, text, type " +
        "FROM messages GROUP BY itineraryId ORDER BY time DESC")
    fun observeThreads(): Flowable<List<MessagingThread>>

    /** The number of stored messages. */
    @Query("SELECT COUNT(*) FROM messages")
    fun countMessages(): Single<Int>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun getMessagesForItinerarySingle(itineraryId: Long): Single<Message>

    /** The number of messages of the other itineraries. */
    @Query("SELECT COUNT(*) FROM messages WHERE itineraryId != :itineraryId")
    fun observeOtherItinerariesMessageCount(itineraryId: Long): Flowable<Int>

    /** The number of unread messages. */
    @Query("SELECT COUNT(*) FROM messages WHERE isRead = 0")
    fun observeUnreadCount(): Flowable<Int>

    /** The itinerary's timeline: its messages with the link of the notification each came with. */
    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun observeItineraryMessages(itineraryId: Long): Flowable<List<app.hotel.Message>>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun getMessageListForItinerary(itineraryId: Long): List<Message>

    /**
     * REPLACE removes a conflicting row before inserting, so a repeated key overwrites the stored
     * message.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: Message): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun create(messages: List<Message>)

    @Query("UPDATE messages SET text = :text WHERE id = :id")
    fun updateMessageText(id: Long, text: String?)

    @Query("DELETE FROM messages WHERE itineraryId = :itineraryId")
    fun deleteMessagesForItinerary(itineraryId: Long)

    @Query("DELETE FROM messages WHERE itineraryId = :itineraryId")
    fun deleteByItineraryId(itineraryId: Long): Completable =
        Completable.fromAction { deleteMessagesForItinerary(itineraryId) }

    /** Marks every message of the itinerary (its thread) read. */
    @Query("UPDATE messages SET isRead = 1 WHERE itineraryId = :itineraryId")
    fun markThreadRead(itineraryId: Long): Completable

    /** Marks the messages that came with the notification read. */
    @Query("UPDATE messages SET isRead = 1 WHERE notificationId = :notificationId")
    fun markNotificationMessagesRead(notificationId: Long): Completable

    /**
     * An id with no matching row changes nothing.
     */
    @Query("UPDATE messages SET delivered = 1 WHERE id = :id")
    fun markDelivered(id: Long): Completable

    /**
     * Each message's text is written to its row, one UPDATE at a time; an empty list updates
     * nothing.
     */
    fun updateMessageTexts(messages: List<Message>): Completable =
        Completable.fromAction {
            messages.forEach {
                updateMessageText(it.id, it.text)
            }
        }

    /**
     * Messages are only checked against those already stored for this itinerary, so a backendId
     * stored under another itinerary counts as new.
     */
    fun insertNewMessages(itineraryId: Long, messages: List<Message>): Single<List<Long>> {
        return Single.fromCallable {
            val existingMessages = getMessageListForItinerary(itineraryId)

            // Notifications and messages that are already stored are skipped
            val newMessages = messages.filter { it.type != MessageType.NOTIFICATION }
                .filter { message -> existingMessages.none { it.backendId == message.backendId } }

            newMessages.map { insertMessage(it) }
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageAsync(message: Message): Completable

    /**
     * Sent messages are stored as already read.
     */
    fun insertSentMessage(text: String, itineraryId: Long, backendId: String, timestamp: Long): Completable =
        insertMessageAsync(
            Message(
                backendId = backendId,
                itineraryId = itineraryId,
                text = text,
                type = MessageType.SENT,
                timestamp = timestamp,
                isRead = true
            )
        )
}
