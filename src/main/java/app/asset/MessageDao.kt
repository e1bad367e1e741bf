package app.asset

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.Message
import app.db.MessageType
import ge.b_2
import ge.h_2
import ge.s_2

@Dao
interface MessageDao {
    @Query("SELECT * FROM messages ORDER BY time DESC")
    fun observeAllMessages(): h_2<List<Message>>

    @Query("SELECT * FROM messages ORDER BY time DESC")
    fun getAllMessages(): s_2<List<Message>>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun getMessagesForItinerarySingle(itineraryId: Long): s_2<List<Message>>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun observeMessagesForItinerary(itineraryId: Long): h_2<List<Message>>

    @Query("SELECT * FROM messages ORDER BY time DESC")
    fun observeMessages(): h_2<List<Message>>

    @Query("SELECT * FROM messages WHERE itineraryId = :itineraryId ORDER BY time DESC")
    fun observeItineraryMessages(itineraryId: Long): h_2<List<Message>>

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
    fun deleteByItinerary(itineraryId: Long): b_2

    @Query("DELETE FROM messages WHERE id = :id")
    fun deleteById(id: Long): b_2

    /**
     * An id with no matching row changes nothing.
     */
    @Query("UPDATE messages SET delivered = 1 WHERE id = :id")
    fun markDelivered(id: Long): b_2

    /**
     * Each pair is (message id, new text), applied one UPDATE at a time; an empty list updates
     * nothing.
     */
    fun updateMessageTexts(ids: List<Pair<Long, String>>): b_2 =
        b_2.j {
            ids.forEach {
                updateMessageText(it.first, it.second)
            }
        }

    /**
     * Messages are only checked against those already stored for this itinerary, so a backendId
     * stored under another itinerary counts as new.
     */
    fun insertNewMessages(itineraryId: Long, messages: List<Message>): s_2<Unit> {
        return s_2.p {
            val existingMessages = getMessageListForItinerary(itineraryId)

            // Notifications and messages that are already stored are skipped
            val newMessages = messages.filter { it.type != MessageType.NOTIFICATION }
                .filter { message -> existingMessages.none { it.backendId == message.backendId } }

            create(newMessages)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageAsync(message: Message): b_2

    /**
     * Sent messages are stored as already delivered.
     */
    fun insertSentMessage(backendId: String, itineraryId: Long, text: String, time: Long): b_2 =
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
