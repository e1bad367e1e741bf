/*
 * Converts PostMessageResponse to and from JSON, mapping received, message_entry_id and
 * notification_entry_ids onto timestamp, id and notificationIds. No field has a default, so
 * reading builds the object with its plain constructor once the object ends. Writing always emits
 * the three keys in that order.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PostMessageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostMessageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("received", "message_entry_id",
            "notification_entry_ids")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "notificationIds")

    /**
     * Keys may arrive in any order. Each branch stores its value and the result is assembled only
     * after endObject, so a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PostMessageResponse {
        var timestamp: Long? = null
        var id: String? = null
        var notificationIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If the adapter returns null, unexpectedNull reports both the property name
                    // and the JSON key.
                    timestamp = longAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "received", reader)
                    }
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "message_entry_id", reader)
                    }
                }
                // notificationIds has no default, so an absent key and an explicit null both end
                // as null, and neither is an error.
                2 -> notificationIds = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing received or message_entry_id key surfaces here through missingProperty, after
        // the whole object has been consumed.
        return PostMessageResponse(
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "received",
                        reader),
                id = id ?: throw Util.missingProperty("id", "message_entry_id", reader),
                notificationIds = notificationIds
        )
    }

    /**
     * A null notificationIds is handed to the nullable adapter; whether the key then appears with
     * null depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PostMessageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("received")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("message_entry_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("notification_entry_ids")
        nullableListOfStringAdapter.toJson(writer, value_.notificationIds)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("PostMessageResponse").append(')')
    }
}
