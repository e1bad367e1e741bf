/*
 * Reads and writes MessageResponse as a JSON object keyed by entry_id, received_at, type, message,
 * notification_type and data. fromJson collects each field into a local and rejects explicit nulls
 * for the four required strings. It also records in a bit mask which of the two defaulted fields
 * appeared. When both appeared it calls the Kotlin constructor directly. Otherwise it uses the
 * synthetic defaults constructor, found by reflection and cached in constructorRef, so absent
 * fields take their declared defaults. writeMessageResponse emits all six keys in a fixed order.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER
 * [JsonAdapter] Message response class
 */
class MessageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageResponse>() {

    /**
     * Keep these names in this order: selectName returns a position, and both the when branches
     * and the mask bits in fromJson are keyed to positions 0 to 5.
     */
    private val options = JsonReader.Options.of(
        "entry_id", "received_at", "type", "message", "notification_type", "data"
    )
    /**
     * Shared by all four required strings; the name passed only labels the adapter, and every read
     * through it is followed by a null check that throws unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "backendId")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "notificationType")
    private val nullableMessageDataResponseAdapter: JsonAdapter<MessageDataResponse?> =
        moshi.adapter(MessageDataResponse::class.java, emptySet(), "data")

    /**
     * Volatile so that a constructor looked up on one thread is visible to others; a race only
     * repeats the lookup, because each thread stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MessageResponse>? = null

    override fun toJson(writer: JsonWriter, value: MessageResponse?) {
        writeMessageResponse(writer, value)
    }

    override fun fromJson(reader: JsonReader): MessageResponse {
        // Bit cleared for each defaulted parameter that was present in the JSON.
        var mask = -1
        var backendId: String? = null
        var receivedAt: String? = null
        var type: String? = null
        var message: String? = null
        var notificationType: String? = null
        var data: MessageDataResponse? = null

        reader.beginObject()
        while (true) {
            if (!reader.hasNext()) { break }

            when (reader.selectName(options)) {
                0 -> {
                    backendId = stringAdapter.fromJson(reader)
                    // An explicit null for a required key fails at once, naming both the property
                    // and its JSON key; a key that never appears is caught later by
                    // missingProperty.
                    if (backendId == null) {
                        throw Util.unexpectedNull("backendId", "entry_id", reader)
                    }
                }
                1 -> {
                    receivedAt = stringAdapter.fromJson(reader)
                    if (receivedAt == null) {
                        throw Util.unexpectedNull("receivedAt", "received_at", reader)
                    }
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                3 -> {
                    message = stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                }
                4 -> {
                    notificationType = nullableStringAdapter.fromJson(reader)
                    // Clears bit 4, which is notificationType's position among the constructor
                    // parameters: -1 and 0xffffffef gives 0xffffffef.
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    data = nullableMessageDataResponseAdapter.fromJson(reader)
                    // Clears bit 5 for data, so with both optional keys present the mask ends as
                    // 0xffffffcf, the value tested after the loop.
                    mask = mask and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Bits 4 and 5 both cleared means both defaulted fields were supplied, so the plain
        // constructor runs. Example: JSON without data leaves the mask at 0xffffffef, fails this
        // test and takes the reflective path.
        return if (mask == 0xffffffcf.toInt()) {
            MessageResponse(
                backendId = backendId ?: throw Util.missingProperty("backendId", "entry_id", reader),
                receivedAt = receivedAt ?: throw Util.missingProperty("receivedAt", "received_at", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                notificationType = notificationType,
                data = data
            )
        } else {
            // The defaults constructor takes the six fields, then the Int mask and a marker
            // parameter; a set bit for a parameter that has a default makes it use that default
            // instead of the value passed.
            val localConstructor = constructorRef
                ?: MessageResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    MessageDataResponse::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // The trailing null fills the marker parameter; required fields whose key never
            // appeared still throw missingProperty before the call.
            localConstructor.newInstance(
                backendId ?: throw Util.missingProperty("backendId", "entry_id", reader),
                receivedAt ?: throw Util.missingProperty("receivedAt", "received_at", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                notificationType,
                data,
                mask,
                null
            )
        }
    }

    /**
     * Keys are written in the same order as the options table, and the two nullable fields go
     * through nullable adapters, so their null values are accepted here.
     */
    fun writeMessageResponse(writer: JsonWriter, response: MessageResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entry_id")
        stringAdapter.toJson(writer, response.backendId)
        writer.name("received_at")
        stringAdapter.toJson(writer, response.receivedAt)
        writer.name("type")
        stringAdapter.toJson(writer, response.type)
        writer.name("message")
        stringAdapter.toJson(writer, response.message)
        writer.name("notification_type")
        nullableStringAdapter.toJson(writer, response.notificationType)
        writer.name("data")
        nullableMessageDataResponseAdapter.toJson(writer, response.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MessageResponse").append(')')
    }
}
