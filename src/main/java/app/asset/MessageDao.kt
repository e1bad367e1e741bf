package app.asset

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.Message
import app.db.MessageType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface MessageDao {
    @Query("SELECT * FROM messages ORDER BY time DESC")
    fun observeAllMessages(): Flowable<List<Message>>

    @Query("SELECT * FROM messages ORDER BY time DESC")
    fun getAllMessages(): Single<List<Message>>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun getMessagesForItinerarySingle(itineraryId: Long): Single<List<Message>>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun observeMessagesForItinerary(itineraryId: Long): Flowable<List<Message>>

    @Query("SELECT * FROM messages ORDER BY time DESC")
    fun observeMessages(): Flowable<List<Message>>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun observeItineraryMessages(itineraryId: Long): Flowable<List<Message>>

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
    fun updateMessageText(id: Long, text: String)

    @Query("DELETE FROM messages WHERE itineraryId = :itineraryId")
    fun deleteMessagesForItinerary(itineraryId: Long)

    @Query("DELETE FROM messages WHERE itineraryId = :itineraryId")
    fun deleteByItinerary(itineraryId: Long): Completable

    @Query("DELETE FROM messages WHERE id = :id")
    fun deleteById(id: Long): Completable

    /**
     * An id with no matching row changes nothing.
     */
    @Query("UPDATE messages SET delivered = 1 WHERE id = :id")
    fun markDelivered(id: Long): Completable

    /**
     * Each pair is (message id, new text), applied one UPDATE at a time; an empty list updates
     * nothing.
     */
    fun updateMessageTexts(ids: List<Pair<Long, String>>): Completable =
        Completable.fromAction {
            ids.forEach {
                updateMessageText(it.first, it.second)
            }
        }

    /**
     * Messages are only checked against those already stored for this itinerary, so a backendId
     * stored under another itinerary counts as new.
     */
    fun insertNewMessages(itineraryId: Long, messages: List<Message>): Single<Unit> {
        return Single.fromCallable {
            val existingMessages = getMessageListForItinerary(itineraryId)

            // Notifications and messages that are already stored are skipped
            val newMessages = messages.filter { it.type != MessageType.NOTIFICATION }
                .filter { message -> existingMessages.none { it.backendId == message.backendId } }

            create(newMessages)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageAsync(message: Message): Completable

    /**
     * Sent messages are stored as already delivered.
     */
    fun insertSentMessage(backendId: String, itineraryId: Long, text: String, time: Long): Completable =
        insertMessageAsync(
            Message(
                backendId = backendId,
                itineraryId = itineraryId,
                text = text,
                type = MessageType.SENT,
                time = time,
                delivered = true
            )
        )
}
