/*
 * Converts PostNotification to and from a JSON object with keys received_at, type, message and
 * data; messageId never takes part. While reading, a bit mask records whether data appeared. Then
 * either the constructor is called directly, or a reflectively found defaults constructor, cached
 * in constructorRef, supplies the defaults for messageId and any absent data. Writing emits the
 * four keys in fixed order.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostNotificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostNotification>() {
    private val options: JsonReader.Options = JsonReader.Options.of("received_at", "type",
            "message", "data")

    /**
     * Shared by receivedAtISO and message, the two required strings. type uses the nullable
     * adapter so that its null is accepted.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "receivedAtISO")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "type")

    private val nullableNotificationDataAdapter: JsonAdapter<NotificationData?> =
            moshi.adapter<NotificationData?>(NotificationData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<PostNotification>? = null

    override fun fromJson(reader: JsonReader): PostNotification {
        var receivedAtISO: String? = null
        var type: String? = null
        var message: String? = null
        var data: NotificationData? = null
        // With all bits set, every defaultable parameter takes its default. Bit 4 is cleared when
        // data is read. Bit 0, for messageId, is never cleared because no key feeds it.
        var mask0 = -1
        reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        receivedAtISO = stringAdapter.fromJson(reader)
                        if (receivedAtISO == null) {
                            throw Util.unexpectedNull("receivedAtISO", "received_at", reader)
                        }
                    }
                    1 -> {
                        // type has no default and no bit, so a missing key and an explicit null
                        // both leave it null.
                        type = nullableStringAdapter.fromJson(reader)
                    }
                    2 -> {
                        message = stringAdapter.fromJson(reader)
                        if (message == null) {
                            throw Util.unexpectedNull("message", "message", reader)
                        }
                    }
                    3 -> {
                        data = nullableNotificationDataAdapter.fromJson(reader)
                        mask0 = mask0 and 0x10.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // 0xffffffef is -1 with only bit 4 cleared, so the direct constructor runs exactly
            // when the data key was present, and messageId still gets its declared default there.
            // Example: an object lacking data leaves mask0 at -1 and takes the reflective path.
            return if (mask0 == 0xffffffef.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                PostNotification(
                        receivedAtISO = receivedAtISO ?: throw
                                Util.missingProperty("receivedAtISO", "received_at", reader),
                        type = type,
                        message = message ?: throw Util.missingProperty("message", "message",
                                reader),
                        data = data
                )
            } else {
                // Reflectively invoke the synthetic defaults constructor
                @Suppress("UNCHECKED_CAST")
                val localConstructor: Constructor<PostNotification> = this.constructorRef ?:
                        PostNotification::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java,
                        NotificationData::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
                // Bit 0 of mask0 is set, so the defaults constructor ignores the leading 0L and
                // applies messageId's own default; the trailing null fills the marker parameter.
                localConstructor.newInstance(
                        0L,
                        receivedAtISO ?: throw Util.missingProperty("receivedAtISO", "received_at",
                                reader),
                        type,
                        message ?: throw Util.missingProperty("message", "message", reader),
                        data,
                        mask0,
                        null
                )
            }
    }

    /**
     * messageId is not written, so a value read back from this output gets messageId's default
     * whatever it held before.
     */
    override fun toJson(writer: JsonWriter, value_: PostNotification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("received_at")
        stringAdapter.toJson(writer, value_.receivedAtISO)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableNotificationDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("PostNotification").append(')')
    }
}
