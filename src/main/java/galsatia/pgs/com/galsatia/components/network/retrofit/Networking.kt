/*
 * Gson helpers for the network layer. One serializer maps byte arrays to and from Base64 strings,
 * and one adapter reads long values that may arrive as strings. Both are nested in the abstract
 * Networking class, whose companion hands out its Class object.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type

abstract class Networking {

    companion object {
        /**
         * The Class object is held once, so getNetworkingClass returns the same instance on every
         * call.
         */
        private val networkingClass = Networking::class.java

        /**
         * @return the class object of [Networking]
         */
        fun getNetworkingClass(): Class<Networking> {
            return networkingClass
        }
    }

    /**
     * Helper class for transforming the serialized form of [ByteArray] from Base64 strings into byte[]
     */
    class ByteArrayToBase64Serializer : JsonDeserializer<ByteArray>, JsonSerializer<ByteArray> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ByteArray {
            return Base64.decode(json.asString, Base64.NO_WRAP)
        }

        /**
         * NO_WRAP keeps the encoded text on one line with no trailing newline.
         */
        override fun serialize(bytes: ByteArray?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(Base64.encodeToString(bytes, Base64.NO_WRAP))
        }
    }

    /**
     * Helper class for deserializing long values sent as strings instead of number literals
     */
    class LongTypeAdapter : TypeAdapter<Long?>() {
        /**
         * A non-null value is written as a number literal, not as a string. The output form is
         * therefore one of the two forms read accepts.
         */
        override fun write(writer: JsonWriter, value: Long?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            writer.value(value)
        }

        /**
         * Gson's nextString accepts both string and number tokens, so "123" and 123 both give 123.
         * Text that is not a whole number, such as "abc" or "1.5", gives null instead of an error.
         * A boolean, array or object token makes nextString throw IllegalStateException.
         */
        override fun read(reader: JsonReader): Long? {
            // The null token has to be consumed with nextNull so the reader moves past it.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val stringValue = reader.nextString()
            try {
                return stringValue.toLong()
            } catch (e: NumberFormatException) {
                return null
            }
        }
    }
}
