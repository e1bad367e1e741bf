/*
 * Reads and writes PostMessage as a JSON object whose content and sent_at strings map to text and
 * sentAtISO, both required. One string adapter serves both fields, unknown keys are skipped, and
 * with no defaults the constructor is called directly.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostMessage>() {
    /**
     * The position in this list gives the selectName index: 0 for content and 1 for sent_at.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "sent_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "text")

    /**
     * A JSON null for either key fails at once with unexpectedNull. A key that never appears fails
     * with missingProperty after the object closes. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PostMessage {
        var text: String? = null
        var sentAtISO: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    text = stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw Util.unexpectedNull("text", "content", reader)
                    }
                }
                1 -> {
                    sentAtISO = stringAdapter.fromJson(reader)
                    if (sentAtISO == null) {
                        throw Util.unexpectedNull("sentAtISO", "sent_at", reader)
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
        return PostMessage(
                text = text ?: throw Util.missingProperty("text", "content", reader),
                sentAtISO = sentAtISO ?: throw Util.missingProperty("sentAtISO", "sent_at", reader)
        )
    }

    /**
     * Keys are written in fixed order, content then sent_at, whatever order they arrived in.
     */
    override fun toJson(writer: JsonWriter, value_: PostMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.text)
        writer.name("sent_at")
        stringAdapter.toJson(writer, value_.sentAtISO)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("PostMessage").append(')')
    }
}
