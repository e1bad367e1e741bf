/*
 * Converts MessageDataResponse to and from a JSON object with one url key. fromJson walks the
 * object's names through the options table, so url may be absent, null or repeated (the last value
 * wins), and any other key is skipped. toJson hands off to writeMessageDataResponse, which refuses
 * a null value instead of writing JSON null and always writes the url key.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ADAPTER
 * [JsonAdapter] Message data response class
 */
class MessageDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageDataResponse>() {

    /**
     * selectName returns an entry's position in this table, so the 0 branch in fromJson depends on
     * url being entry 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toJson(writer: JsonWriter, value: MessageDataResponse?) {
        writeMessageDataResponse(writer, value)
    }

    override fun fromJson(reader: JsonReader): MessageDataResponse {
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return MessageDataResponse(url = url)
    }

    fun writeMessageDataResponse(writer: JsonWriter, response: MessageDataResponse?) {
        // A null top-level value throws; callers that need JSON null must wrap the adapter with
        // nullSafe, as the message says.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, response.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MessageDataResponse").append(')')
    }
}
