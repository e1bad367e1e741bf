// Stand-in for the app's backend (not the real service): the data it holds, loaded from the seed file
// (stubs/backend/seed.json) and changed by what the app posts. Kept in memory, one Store per BackendServer.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.time.Instant

/** A thrown HTTP answer other than success. */
class Status(val code: Int, message: String) : Exception(message)

fun fail(code: Int, message: String): Nothing = throw Status(code, message)

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.num(key: String): Long? = get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asLong
fun JsonObject.bool(key: String): Boolean? = get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean
fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.objs(key: String): List<JsonObject> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Iterable<*> -> JsonArray().apply { value.forEach { add(json(it)) } }
    is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> add(k.toString(), json(v)) } }
    else -> JsonPrimitive(value.toString())
}

fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, json(v)) } }

/** An itinerary reached by its operator code and one of its codes: the reference code, or a passcode ([personal]). */
class Access(val itinerary: JsonObject, val code: String, val personal: JsonObject?) {
    val id: Long get() = itinerary.num("id")!!
    val operatorCode: String get() = itinerary.str("operatorCode")!!
    val ref: String get() = "$operatorCode-$code"
}

class Store(val seedFile: File) {
    /** When the seed last changed (epoch s): the stamp of the files and icons made from it. */
    val seedStamp: Long = seedFile.lastModified() / 1000
    private val seed = JsonParser.parseString(seedFile.readText()).asJsonObject.also { resolveTimes(it) }
    val filesDir = File(seedFile.absoluteFile.parentFile, "files")
    val operators = seed.objs("operators").associateBy { it.str("operatorCode")!!.uppercase() }
    val itineraries = seed.objs("itineraries").onEachIndexed { i, it -> if (it.num("id") == null) it.addProperty("id", 1001L + i) }
    val users = seed.objs("users").associateByTo(linkedMapOf()) { it.str("email")!!.lowercase() }
    val sessions = mutableMapOf<String, String>()             // access key -> user email (lower case)
    val details = mutableMapOf<String, JsonObject>()          // "OP-CODE" -> posted booking details
    val clients = itineraries.associate { it.num("id")!! to it.objs("clients").toMutableList() }
    val journals = itineraries.associate { it.num("id")!! to it.objs("journal").toMutableList() }
    val threads = mutableMapOf<String, MutableList<JsonObject>>() // "id|code|app|notification" -> posted messages
    val devices = linkedMapOf<String, JsonObject>()           // "token|OP-CODE" -> posted DeviceData
    val dndRequests = mutableListOf<JsonObject>()
    val uploads = mutableMapOf<String, ByteArray>()           // file name -> bytes the app posted
    val fileIds = linkedMapOf<String, Long>()
    private var lastId = 0L

    init {
        fileNames(seed).forEach { fileId(it) }
    }

    fun nextId(): Long = ++lastId

    fun fileId(name: String): Long = fileIds.getOrPut(name) { fileIds.size + 1L }

    fun find(ref: String): Access? {
        val cut = ref.lastIndexOf('-')
        return if (cut <= 0) null else find(ref.substring(0, cut), ref.substring(cut + 1))
    }

    fun find(operatorCode: String, code: String): Access? = itineraries.asSequence()
        .filter { it.str("operatorCode").equals(operatorCode, ignoreCase = true) }
        .firstNotNullOfOrNull { itinerary ->
            if (itinerary.str("referenceCode").equals(code, ignoreCase = true)) Access(itinerary, itinerary.str("referenceCode")!!, null)
            else itinerary.objs("passcodes").firstOrNull { it.str("passcode").equals(code, ignoreCase = true) }
                ?.let { Access(itinerary, it.str("passcode")!!, it) }
        }

    fun access(ref: String): Access = find(ref) ?: fail(404, "No itinerary $ref")

    fun byId(id: Long): JsonObject? = itineraries.firstOrNull { it.num("id") == id }

    companion object {
        private val RELATIVE = Regex("""now(?:([+-])(\d+)([dhm]))?""")

        /** Every "file:NAME" string under [element], in order. */
        fun fileNames(element: JsonElement): List<String> = when {
            element.isJsonObject -> element.asJsonObject.entrySet().flatMap { fileNames(it.value) }
            element.isJsonArray -> element.asJsonArray.flatMap { fileNames(it) }
            element.isJsonPrimitive && element.asString.startsWith("file:") -> listOf(element.asString.removePrefix("file:"))
            else -> emptyList()
        }.distinct()

        /** Seed strings "now", "now+3d", "now-2h", "now+30m" become epoch seconds, so a seed stays current. */
        private fun resolveTimes(element: JsonElement) {
            val entries: List<Pair<JsonElement, (JsonElement) -> Unit>> = when {
                element.isJsonObject -> element.asJsonObject.let { o -> o.entrySet().map { e -> e.value to { v: JsonElement -> o.add(e.key, v) } } }
                element.isJsonArray -> element.asJsonArray.let { a -> a.mapIndexed { i, v -> v to { n: JsonElement -> a.set(i, n); Unit } } }
                else -> return
            }
            entries.forEach { (value, set) ->
                val match = if (value.isJsonPrimitive && value.asJsonPrimitive.isString) RELATIVE.matchEntire(value.asString) else null
                if (match != null) {
                    val (sign, amount, unit) = match.destructured
                    val seconds = if (amount.isEmpty()) 0L else amount.toLong() * when (unit) { "d" -> 86400; "h" -> 3600; else -> 60 }
                    set(JsonPrimitive(Instant.now().epochSecond + if (sign == "-") -seconds else seconds))
                } else resolveTimes(value)
            }
        }
    }
}
