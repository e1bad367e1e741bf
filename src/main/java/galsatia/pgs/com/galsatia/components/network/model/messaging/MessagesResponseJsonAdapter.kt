/*
 * Converts MessagesResponse to and from a JSON object whose only known key is messages, an array
 * handed to a List<MessageResponse> adapter obtained from Moshi. Reading skips unknown keys and
 * fails on a null messages value. It fails again after the loop if the key never appeared, so an
 * empty object is rejected while an empty array gives an empty list. Writing goes through
 * writeMessagesResponse, which throws on a null response.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ADAPTER
 * [JsonAdapter] Messages response class
 */
class MessagesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessagesResponse>() {

    private val options = JsonReader.Options.of("messages")
    /**
     * Built from a parameterized List type so Moshi supplies a list adapter; each element is read
     * by the adapter Moshi provides for MessageResponse.
     */
    private val listOfMessageResponseAdapter: JsonAdapter<List<MessageResponse>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MessageResponse::class.java),
            emptySet(),
            "messages"
        )

    override fun toJson(writer: JsonWriter, value: MessagesResponse?) {
        writeMessagesResponse(writer, value)
    }

    override fun fromJson(reader: JsonReader): MessagesResponse {
        var messages: List<MessageResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messages = listOfMessageResponseAdapter.fromJson(reader)
                    if (messages == null) {
                        throw Util.unexpectedNull("messages", "messages", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached only after the whole object has been consumed, so a repeated messages key keeps
        // its last list and a missing key throws here.
        return if (messages != null) {
            MessagesResponse(messages = messages)
        } else {
            throw Util.missingProperty("messages", "messages", reader)
        }
    }

    fun writeMessagesResponse(writer: JsonWriter, response: MessagesResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messages")
        listOfMessageResponseAdapter.toJson(writer, response.messages)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MessagesResponse").append(')')
    }
}
