/*
 * Converts DeviceData to and from JSON by matching each key against a fixed options list and
 * passing the value to a per-type adapter. fromJson gathers fields in any key order, throws on
 * null or missing required strings, and marks in a bit mask which defaulted fields appeared. It
 * then calls either the normal constructor or, when a default must apply, Kotlin's synthetic
 * defaults constructor, which it finds by reflection and caches. toJson writes the keys in a fixed
 * order.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceData>() {
  /**
   * Each name's index here is the case number used in fromJson, so reordering the names means
   * renumbering the cases and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "referenceNumber",
      "deviceToken", "timezone", "baseGalsatiaId", "properties", "bundleId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginId")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "baseGalsatiaId")

  private val nullableDevicePropertiesAdapter: JsonAdapter<DeviceProperties?> =
      moshi.adapter(DeviceProperties::class.java, emptySet(), "deviceProperties")

  @Volatile
  private var constructorRef: Constructor<DeviceData>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DeviceData").append(')') }

  override fun fromJson(reader: JsonReader): DeviceData {
    var loginId: String? = null
    var referenceNumber: String? = null
    var deviceToken: String? = null
    var deviceTimeZone: String? = null
    var baseGalsatiaId: Long? = null
    var deviceProperties: DeviceProperties? = null
    var bundleId: String? = null
    // All 32 bits start set. Bit 5 stands for deviceProperties and bit 6 for bundleId, and a bit
    // still set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> loginId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginId",
            "uuid", reader)
        1 -> referenceNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "referenceNumber", "referenceNumber", reader)
        2 -> deviceToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceToken",
            "deviceToken", reader)
        3 -> deviceTimeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "deviceTimeZone", "timezone", reader)
        // baseGalsatiaId has no default, so it gets no mask bit; a missing key and a JSON null
        // both leave it null.
        4 -> baseGalsatiaId = nullableLongAdapter.fromJson(reader)
        5 -> {
          deviceProperties = nullableDevicePropertiesAdapter.fromJson(reader)
          // Cleared even when the value is JSON null, so an explicit null is passed on as is
          // rather than replaced by the default.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bundleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundleId",
              "bundleId", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is -1 with bits 5 and 6 cleared, so both keys were read. With only bundleId
    // present, mask0 is 0xffffffbf, and the reflective branch below gives properties its default
    // null.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DeviceData(
        loginId = loginId ?: throw Util.missingProperty("loginId", "uuid", reader),
        referenceNumber = referenceNumber ?: throw Util.missingProperty("referenceNumber",
            "referenceNumber", reader),
        deviceToken = deviceToken ?: throw Util.missingProperty("deviceToken", "deviceToken",
            reader),
        deviceTimeZone = deviceTimeZone ?: throw Util.missingProperty("deviceTimeZone", "timezone",
            reader),
        baseGalsatiaId = baseGalsatiaId,
        deviceProperties = deviceProperties,
        bundleId = bundleId as String
       )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: DeviceData::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, DeviceProperties::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it  }
      // Missing required strings still throw here. The trailing mask and null marker fill the
      // extra parameters of the synthetic constructor, which applies a default wherever a mask bit
      // is still set.
      return localConstructor.newInstance(
          loginId ?: throw Util.missingProperty("loginId", "uuid", reader),
          referenceNumber ?: throw Util.missingProperty("referenceNumber", "referenceNumber",
              reader),
          deviceToken ?: throw Util.missingProperty("deviceToken", "deviceToken", reader),
          deviceTimeZone ?: throw Util.missingProperty("deviceTimeZone", "timezone", reader),
          baseGalsatiaId,
          deviceProperties,
          bundleId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DeviceData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including a null baseGalsatiaId or properties; whether nulls reach the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    // These key names match the options list, so output written here reads back through fromJson.
    writer.name("uuid")
    stringAdapter.toJson(writer, value.loginId)
    writer.name("referenceNumber")
    stringAdapter.toJson(writer, value.referenceNumber)
    writer.name("deviceToken")
    stringAdapter.toJson(writer, value.deviceToken)
    writer.name("timezone")
    stringAdapter.toJson(writer, value.deviceTimeZone)
    writer.name("baseGalsatiaId")
    nullableLongAdapter.toJson(writer, value.baseGalsatiaId)
    writer.name("properties")
    nullableDevicePropertiesAdapter.toJson(writer, value.deviceProperties)
    writer.name("bundleId")
    stringAdapter.toJson(writer, value.bundleId)
    writer.endObject()
  }
}
