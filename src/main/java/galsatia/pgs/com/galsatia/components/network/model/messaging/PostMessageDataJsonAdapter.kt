/*
 * Converts PostMessageData to and from a JSON object with keys message, profile and notifications,
 * passing each value to an adapter obtained from the Moshi instance at construction. While
 * reading, a bit mask records which defaultable keys appeared. If any is absent, a reflectively
 * found defaults constructor, cached in constructorRef, builds the object; otherwise the
 * constructor is called directly. Writing always emits all three keys in fixed order.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostMessageDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostMessageData>() {
    /**
     * The position in this list fixes the selectName results 0, 1 and 2 that fromJson switches on,
     * so keys and branches must be reordered together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "profile",
            "notifications")

    private val postMessageAdapter: JsonAdapter<PostMessage> = moshi.adapter<PostMessage>(
            PostMessage::class.java, emptySet(), "postMessage")

    private val nullableProfileAdapter: JsonAdapter<Profile?> = moshi.adapter<Profile?>(
            Profile::class.java, emptySet(), "profile")

    private val nullableListOfPostNotificationAdapter:
            JsonAdapter<List<PostNotification>?> =
            moshi.adapter<List<PostNotification>?>(Types.newParameterizedType(List::class.java,
            PostNotification::class.java), emptySet(), "notifications")

    /**
     * Looked up lazily on first use. Concurrent readers may each fetch it, which only repeats the
     * lookup because every fetch yields an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PostMessageData>? = null

    override fun fromJson(reader: JsonReader): PostMessageData {
        var postMessage: PostMessage? = null
        var profile: Profile? = null
        var notifications: List<PostNotification>? = null
        // All bits start set, and a cleared bit marks a constructor parameter whose key was seen:
        // bit 1 for profile and bit 2 for notifications. postMessage has no bit because it is
        // required.
        var mask0 = -1
        reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        postMessage = postMessageAdapter.fromJson(reader)
                        if (postMessage == null) {
                            throw Util.unexpectedNull("postMessage", "message", reader)
                        }
                    }
                    1 -> {
                        profile = nullableProfileAdapter.fromJson(reader)
                        // An explicit JSON null still clears the bit, so null is passed instead of
                        // the constructor's default.
                        mask0 = mask0 and 0x2.inv()
                    }
                    2 -> {
                        notifications = nullableListOfPostNotificationAdapter.fromJson(reader)
                        mask0 = mask0 and 0x4.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // 0xfffffff9 is -1 with bits 1 and 2 cleared, so the direct path runs only when both
            // profile and notifications were present. Example: a body with only message and
            // profile leaves 0xfffffffd, with bit 2 still set, and the defaults constructor fills
            // notifications.
            return if (mask0 == 0xfffffff9.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                PostMessageData(
                        postMessage = postMessage ?: throw Util.missingProperty("postMessage",
                                "message", reader),
                        profile = profile,
                        notifications = notifications
                )
            } else {
                // Reflectively invoke the synthetic defaults constructor
                @Suppress("UNCHECKED_CAST")
                val localConstructor: Constructor<PostMessageData> = this.constructorRef ?:
                        PostMessageData::class.java.getDeclaredConstructor(PostMessage::class.java,
                        Profile::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
                localConstructor.newInstance(
                        postMessage ?: throw Util.missingProperty("postMessage", "message", reader),
                        profile,
                        notifications,
                        mask0,
                        null
                )
            }
    }

    override fun toJson(writer: JsonWriter, value_: PostMessageData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("message")
        postMessageAdapter.toJson(writer, value_.postMessage)
        writer.name("profile")
        nullableProfileAdapter.toJson(writer, value_.profile)
        writer.name("notifications")
        nullableListOfPostNotificationAdapter.toJson(writer, value_.notifications)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("PostMessageData").append(')')
    }
}
