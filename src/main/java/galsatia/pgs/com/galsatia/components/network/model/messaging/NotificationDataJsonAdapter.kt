/*
 * Converts NotificationData to and from a JSON object whose url key is required and must not be
 * null. fromJson skips other keys and keeps the last value when url repeats. It throws
 * unexpectedNull on an explicit null url and missingProperty when the object has no url key.
 * toJson routes to writeNotificationData, which throws on a null value and otherwise writes the
 * single url entry.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NotificationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationData>() {

    /**
     * Only url is listed, so selectName returns 0 for it and -1 for every other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toJson(writer: JsonWriter, value: NotificationData?) {
        writeNotificationData(writer, value)
    }

    override fun fromJson(reader: JsonReader): NotificationData {
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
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

        // Example: {"link":"x"} skips link, leaves url null and ends in missingProperty.
        return if (url != null) {
            NotificationData(url = url)
        } else {
            throw Util.missingProperty("url", "url", reader)
        }
    }

    fun writeNotificationData(writer: JsonWriter, data: NotificationData?) {
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, data.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NotificationData").append(')')
    }
}
