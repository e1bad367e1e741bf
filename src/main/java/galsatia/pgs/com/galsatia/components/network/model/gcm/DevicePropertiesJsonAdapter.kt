/*
 * Converts DeviceProperties to and from JSON, reading the startDate and endDate keys in any order
 * and skipping all others. A two-bit mask records which keys appeared. When both did, the plain
 * constructor runs; otherwise the cached synthetic defaults constructor fills the absent fields
 * with their defaults.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DevicePropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceProperties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("startDate", "endDate")

    /**
     * One nullable adapter serves both fields, so JSON null is accepted for either one.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "startDateISO")

    @Volatile
    private var constructorRef: Constructor<DeviceProperties>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DeviceProperties").append(')') }

    override fun fromJson(reader: JsonReader): DeviceProperties {
        var startDateISO: String? = null
        var endDateISO: String? = null
        // Bit 0 tracks startDate and bit 1 tracks endDate; a bit left set means that key was
        // absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    startDateISO = nullableStringAdapter.fromJson(reader)
                    // Cleared even for a JSON null value, since the key itself was present.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    endDateISO = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared. With only endDate present, mask0 is
        // 0xfffffffd, so bit 0 stays set and startDateISO takes its default null.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DeviceProperties(
                startDateISO = startDateISO,
                endDateISO = endDateISO
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: DeviceProperties::class.java
                .getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Cached so that later calls skip the reflective lookup.
                    this.constructorRef = it  }
            return localConstructor.newInstance(
                startDateISO,
                endDateISO,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are written for every value; whether null values appear in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DeviceProperties?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startDate")
        nullableStringAdapter.toJson(writer, value.startDateISO)
        writer.name("endDate")
        nullableStringAdapter.toJson(writer, value.endDateISO)
        writer.endObject()
    }
}
