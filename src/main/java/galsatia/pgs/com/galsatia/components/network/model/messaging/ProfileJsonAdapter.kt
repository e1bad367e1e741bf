/*
 * Reads and writes Profile as JSON with Moshi, mapping snake_case keys to the Kotlin properties.
 * fromJson gathers each key into a local and records in a bitmask which optional keys were seen.
 * It then calls the plain constructor if all four optional keys appeared, or a cached reflective
 * defaults constructor if any did not. toJson writes all six keys in a fixed order.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {
    /**
     * The order here fixes the when branches in fromJson: selectName gives 0 for name through 5
     * for passcode, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "device_type",
            "date_start", "date_end", "passcode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Used for device_type and passcode, where a JSON null makes fromJson throw rather than store
     * null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "deviceType")

    /**
     * Set on the first reflective call and reused afterwards; concurrent first calls may each look
     * it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Profile>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Profile").append(')')
    }

    override fun fromJson(reader: JsonReader): Profile {
        var name: String? = null
        var email: String? = null
        var deviceType: String? = null
        var dateStart: String? = null
        var dateEnd: String? = null
        var passcode: String? = null
        // Starts with every bit set, and each optional key read clears its own bit (name 0, email
        // 1, date_start 3, date_end 4), so a bit still set means that parameter takes its default.
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                // A required key given as JSON null fails here at once, while an absent key is
                // caught only after the object ends.
                2 -> deviceType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceType", "device_type", reader)

                3 -> {
                    dateStart = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    dateEnd = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> passcode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("passcode", "passcode", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe4 is all ones minus 0x1b (1+2+8+16), reached only when name, email, date_start
        // and date_end were all read.
        if (mask == 0xffffffe4.toInt()) {
            // All optional properties were present, so the constructor can be called directly.
            return Profile(
                name = name,
                email = email,
                deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type",
                        reader),
                dateStart = dateStart,
                dateEnd = dateEnd,
                passcode = passcode ?: throw Util.missingProperty("passcode", "passcode", reader)
            )
        }
        // Example: input with only device_type and passcode leaves the mask at all ones, so this
        // path runs and the defaults fill all four optional fields.
        val localConstructor: Constructor<Profile> = this.constructorRef ?:
            Profile::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
            }
        // The required fields are checked before the call, so a missing device_type or passcode
        // raises a missing-property error instead of reaching the constructor.
        return localConstructor.newInstance(
            name,
            email,
            deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
            dateStart,
            dateEnd,
            passcode ?: throw Util.missingProperty("passcode", "passcode", reader),
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value: Profile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Every property gets a name, nullable ones included, and the nullable adapter writes any
        // null value.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("device_type")
        stringAdapter.toJson(writer, value.deviceType)
        writer.name("date_start")
        nullableStringAdapter.toJson(writer, value.dateStart)
        writer.name("date_end")
        nullableStringAdapter.toJson(writer, value.dateEnd)
        writer.name("passcode")
        stringAdapter.toJson(writer, value.passcode)
        writer.endObject()
    }
}
