// Stand-in for the app's backend (not the real service): a small HTTP server on localhost that serves the paths of
// api/*.java (AuthApi, DeviceApi, ItineraryApi, MessagingApi, TripApi and WeatherApi's forecast) with the JSON shapes
// of the app's network models, answering from the seed file and from what the app posts, and serving the files
// whose URLs it hands out. Tests start it in-process (start()/stop()); `main` runs it from the shell (README).
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(seed: File = File("stubs/backend/seed.json")) {
    val store = Store(seed)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null

    /** Each request received, as "METHOD /path?query" and its headers (first value of each, any case), for tests to read. */
    val requests = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    val port: Int get() = server!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Listens on localhost; port 0 picks a free one. */
    fun start(port: Int = 0): BackendServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private class Reply(val status: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap())

    private class Call(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod.uppercase()
        val path: List<String> = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }.let { segments ->
            // The app's bases are …/v3/api/, …/v3/ and …/data/2.5/: routes are matched below those prefixes.
            var s = if (segments.take(2) == listOf("data", "2.5")) segments.drop(2) else segments
            if (s.firstOrNull() == "v3") s = s.drop(1)
            s.dropWhile { it == "api" }
        }
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val host: String = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}"
        val body: JsonObject by lazy {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { fail(400, "Body is not a JSON object") }
        }

        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

        /** The path segments matching "*" in [pattern] ("**" takes the rest), or null when [method] and the path don't match. */
        fun match(method: String, pattern: String): List<String>? {
            if (method != this.method) return null
            val parts = pattern.split('/')
            if (parts.last() == "**") {
                if (path.size < parts.size || path.take(parts.size - 1).zip(parts).any { (p, q) -> q != "*" && q != p }) return null
                return path.take(parts.size - 1).zip(parts).filter { it.second == "*" }.map { it.first } +
                    path.drop(parts.size - 1).joinToString("/")
            }
            if (parts.size != path.size || path.zip(parts).any { (p, q) -> q != "*" && q != p }) return null
            return path.zip(parts).filter { it.second == "*" }.map { it.first }
        }
    }

    private fun handle(exchange: HttpExchange) {
        requests += "${exchange.requestMethod} ${exchange.requestURI}" to
            TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).apply { exchange.requestHeaders.forEach { (k, v) -> put(k, v.first()) } }
        val reply = try {
            synchronized(store) { route(Call(exchange)) }
        } catch (e: Status) {
            jsonReply(obj("error" to e.message), e.code)
        } catch (e: Exception) {
            jsonReply(obj("error" to e.toString()), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        if (reply.status == 304) exchange.sendResponseHeaders(304, -1)
        else {
            exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        }
        exchange.close()
    }

    private fun jsonReply(body: JsonElement, status: Int = 200) = Reply(status, gson.toJson(body).toByteArray(), "application/json; charset=utf-8")
    private val done get() = jsonReply(JsonObject())

    private fun route(c: Call): Reply {
        c.match("POST", "app/auth/login")?.let { return login(c) }
        c.match("POST", "app/auth/logout")?.let { return logout(c) }
        c.match("GET", "app/auth/profile")?.let { return jsonReply(profile(user(c))) }
        c.match("POST", "app/auth/login_list")?.let { return addLogins(c) }
        c.match("DELETE", "app/auth/login_list")?.let { return removeLogin(c) }
        c.match("DELETE", "app/auth/user")?.let { return deleteUser(c) }
        c.match("POST", "androidpn")?.let { return registerDevice(c) }
        c.match("DELETE", "devices/*")?.let { (token) -> return deleteDevice(c, token) }
        c.match("GET", "itineraries/operator_type/*")?.let { (code) -> return operatorType(code) }
        c.match("GET", "itineraries/*")?.let { (ref) -> return itinerary(c, ref) }
        c.match("GET", "itineraries/*/size")?.let { (ref) -> return size(c, ref) }
        c.match("POST", "itineraries/*/new_details")?.let { (ref) -> return newDetails(c, ref) }
        c.match("POST", "itineraries/*/download_confirmation")?.let { (ref) -> return confirmDownload(c, ref) }
        c.match("GET", "itineraries/*/journal")?.let { (ref) -> return journal(c, ref) }
        c.match("POST", "itineraries/*/journal")?.let { (ref) -> return postJournal(c, ref) }
        c.match("DELETE", "itineraries/*/journal/*")?.let { (ref, uuid) -> return deleteNote(c, ref, uuid) }
        c.match("PUT", "itineraries/*/clients")?.let { (ref) -> return putClient(c, ref) }
        c.match("POST", "itineraries/*/do_not_disturb_time")?.let { (ref) -> return dnd(c, ref) }
        c.match("POST", "itineraries/*/do_not_disturb_cancellation")?.let { (ref) -> return cancelDnd(c, ref) }
        c.match("GET", "nearest_stays/*/*")?.let { (lat, lon) -> return nearestStays(lat, lon) }
        c.match("GET", "flight_alerts/*")?.let { (ref) ->
            return jsonReply(expand(obj("flightAlerts" to store.access(ref).itinerary.get("flightAlerts")?.deepCopy()), c.host))
        }
        c.match("GET", "icons")?.let { return icons(c) }
        c.match("GET", "messages/*/*/*/*")?.let { return messages(c, it) }
        c.match("POST", "messages/*/*/*/*")?.let { return postMessage(c, it) }
        c.match("GET", "forecast")?.let { return forecast(c) }
        c.match("GET", "files/**")?.let { (name) -> return file(name, c) }
        c.match("GET", "pages/journal/*/*")?.let { (id, uuid) -> return notePage(id, uuid, c) }
        c.match("GET", "stand-in/state")?.let { return jsonReply(state()) }
        fail(404, "No route ${c.method} /${c.path.joinToString("/")}")
    }

    // ---- files ----

    private fun fileUrl(name: String, host: String): String =
        "http://$host/files/${name.split('/').joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }}" +
            "?Expires=${Instant.now().epochSecond + 86400}"

    private fun fileNode(name: String, host: String): JsonObject {
        val id = store.fileId(name)
        val shipped = store.filesDir.resolve(name).takeIf { it.isFile }?.lastModified()?.div(1000)
        return obj("id" to id, "file" to obj("id" to id, "httpsUrl" to fileUrl(name, host), "updatedTs" to (shipped ?: store.seedStamp)))
    }

    /** Seed "file:NAME" strings become file nodes under keys naming a node ("…node", "…Node", "image"), URLs elsewhere. */
    private fun expand(element: JsonElement, host: String, key: String? = null): JsonElement = when {
        element.isJsonObject -> JsonObject().also { out -> element.asJsonObject.entrySet().forEach { (k, v) -> out.add(k, expand(v, host, k)) } }
        element.isJsonArray -> JsonArray().also { out -> element.asJsonArray.forEach { out.add(expand(it, host)) } }
        element.isJsonPrimitive && element.asString.startsWith("file:") -> element.asString.removePrefix("file:").let { name ->
            if (key != null && (key.endsWith("node", ignoreCase = true) || key == "image")) fileNode(name, host) else json(fileUrl(name, host))
        }
        else -> element
    }

    private fun file(name: String, c: Call): Reply {
        val expires = c.query["Expires"]?.toLongOrNull()
        if (expires != null && expires < Instant.now().epochSecond) fail(403, "Link expired")
        val (bytes, type) = Content.file(store, name)
        return Reply(200, bytes, type)
    }

    // ---- auth ----

    private fun user(c: Call): JsonObject =
        store.sessions[c.header("X-User-Access-Token")]?.let { store.users[it] } ?: fail(401, "Not signed in")

    /** The email a sign-in credential names: a seed user's credential, an ID token's "email" claim, or an email itself. */
    private fun emailOf(credential: String): String? =
        store.users.values.firstOrNull { u -> u.get("credentials")?.asJsonArray?.any { it.asString == credential } == true }?.str("email")
            ?: credential.split('.').takeIf { it.size == 3 }?.let { parts ->
                runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject.str("email") }.getOrNull()
            }
            ?: credential.takeIf { '@' in it }

    private fun login(c: Call): Reply {
        if (c.body.str("method").isNullOrEmpty()) fail(400, "No sign-in method")
        val credential = c.body.str("code") ?: c.body.str("idToken") ?: c.body.str("accessToken") ?: fail(400, "No credential")
        val email = emailOf(credential) ?: fail(401, "Unknown credential")
        val user = store.users.getOrPut(email.lowercase()) { obj("email" to email, "logins" to JsonArray()) }
        val key = UUID.randomUUID().toString()
        store.sessions[key] = email.lowercase()
        return jsonReply(obj("user" to profile(user), "key" to key))
    }

    private fun logout(c: Call): Reply {
        store.sessions.remove(c.header("X-User-Access-Token")) ?: fail(401, "Not signed in")
        return done
    }

    private fun logins(user: JsonObject): JsonArray =
        user.get("logins")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { user.add("logins", it) }

    private fun sameLogin(a: JsonObject, b: JsonObject) =
        a.str("operatorCode").equals(b.str("operatorCode"), true) && a.str("referenceCode").equals(b.str("referenceCode"), true)

    private fun profile(user: JsonObject): JsonObject {
        val entries = logins(user).map { it.asJsonObject }.filter { store.find(it.str("operatorCode") ?: "", it.str("referenceCode") ?: "") != null }
        val default = user.obj("default")?.let { d -> entries.firstOrNull { sameLogin(it, d) } } ?: entries.firstOrNull()
        return obj(
            "primaryEmail" to user.str("email"),
            "logins" to obj("default" to default?.let { loginOf(it) }, "all" to entries.map { loginOf(it) })
        )
    }

    private fun loginOf(entry: JsonObject): JsonObject {
        val a = store.find(entry.str("operatorCode")!!, entry.str("referenceCode")!!)!!
        val it = a.itinerary
        val meta = entry.obj("meta") ?: store.details[a.ref]
        val zone = runCatching { ZoneId.of(it.str("timeZone")!!.replace(" ", "")) }.getOrDefault(ZoneOffset.UTC)
        return obj(
            "id" to a.id, "operatorCode" to a.operatorCode, "referenceCode" to a.code, "type" to it.str("type"),
            "label" to store.operators[a.operatorCode.uppercase()]?.str("name"), "destination" to it.str("destination"),
            "holidayType" to it.str("holidayType"),
            "departureDate" to it.num("departureDate")?.let { s -> LocalDate.ofInstant(Instant.ofEpochSecond(s), zone).toString() },
            "name" to (meta?.str("bookingName") ?: a.personal?.str("travelerName")),
            "friendlyName" to entry.str("friendlyName"), "meta" to meta
        )
    }

    private fun addLogins(c: Call): Reply {
        val list = logins(user(c))
        val posted = c.body.objs("logins")
        posted.forEach { store.find(it.str("operatorCode") ?: "", it.str("referenceCode") ?: "") ?: fail(404, "No itinerary ${it.str("operatorCode")}-${it.str("referenceCode")}") }
        posted.forEach { entry ->
            list.indexOfFirst { sameLogin(it.asJsonObject, entry) }.let { i -> if (i >= 0) list.set(i, entry) else list.add(entry) }
        }
        return done
    }

    private fun removeLogin(c: Call): Reply {
        val list = logins(user(c))
        if (!list.removeAll { sameLogin(it.asJsonObject, c.body) }) fail(404, "Not in the login list")
        return done
    }

    private fun deleteUser(c: Call): Reply {
        val user = user(c)
        if (user.bool("canBeRemoved") == false) fail(403, "This user cannot be removed")
        val email = user.str("email")!!.lowercase()
        store.users.remove(email)
        store.sessions.values.removeAll { it == email }
        return done
    }

    // ---- itineraries ----

    private fun operatorType(code: String): Reply {
        val operator = store.operators[code.uppercase()] ?: fail(404, "No operator $code")
        return jsonReply(obj("defaultReferenceCode" to operator.str("defaultReferenceCode"), "autoLogin" to (operator.bool("autoLogin") ?: false)))
    }

    private val listKeys = listOf(
        "locations", "travelDocuments", "destinationDocuments", "pois", "brief", "clients", "flightAlerts",
        "screenLabels", "directories", "vouchers", "dailyActivities", "features", "mapOverlays"
    )

    private fun itinerary(c: Call, ref: String): Reply {
        val a = store.access(ref)
        val out = a.itinerary.deepCopy()
        listOf("passcodes", "journal", "messages").forEach { out.remove(it) }
        a.personal?.entrySet()?.forEach { (k, v) -> out.add(k, v.deepCopy()) }
        val details = store.details[a.ref]
        if (details != null) {
            details.str("bookingName")?.let { out.addProperty("travelerName", it) }
            out.addProperty("requirePersonalDetails", false)
        }
        val traveller = c.query["traveller_id"]?.toLongOrNull() ?: ownClient(c, a)
        out.add("clients", json(store.clients[a.id].orEmpty().map { client ->
            client.deepCopy().apply { addProperty("isCurrent", traveller != null && num("id") == traveller) }
        }))
        val nested = c.query["nested"]?.toBoolean() ?: false
        out.objs("locations").forEach { location ->
            val nesting = location.obj("nesting")
            val target = nesting?.let { store.find(it.str("operatorCode") ?: "", it.str("referenceCode") ?: "") }
            if (!nested || target == null) location.remove("nesting") else nesting.addProperty("galsatiaId", target.id)
        }
        listKeys.forEach { if (out.get(it)?.isJsonArray != true) out.add(it, JsonArray()) }
        out.obj("notifications")?.let { n -> listOf("gpsNotifications", "timedNotifications").forEach { if (n.get(it)?.isJsonArray != true) n.add(it, JsonArray()) } }
        return jsonReply(expand(out, c.host))
    }

    /** The signed-in user's own client of the itinerary: the one named as the user's login to it is. */
    private fun ownClient(c: Call, a: Access): Long? {
        val user = store.sessions[c.header("X-User-Access-Token")]?.let { store.users[it] } ?: return null
        val login = logins(user).map { it.asJsonObject }.firstOrNull { sameLogin(it, obj("operatorCode" to a.operatorCode, "referenceCode" to a.code)) }
        return login?.let { loginOf(it).str("name") }?.let { name -> store.clients[a.id].orEmpty().firstOrNull { it.str("fullname") == name }?.num("id") }
    }

    /** Sizes of the files each itinerary (this one and those its locations nest) hands out, and of its journal photos. */
    private fun size(c: Call, ref: String): Reply {
        val a = store.access(ref)
        val ids = listOf(a.id) + a.itinerary.objs("locations").mapNotNull { l ->
            l.obj("nesting")?.let { store.find(it.str("operatorCode") ?: "", it.str("referenceCode") ?: "")?.id }
        }
        fun report(names: List<String>): JsonObject {
            val sizes = names.associateWith { Content.file(store, it).first.size.toLong() }
            return obj(
                "total" to sizes.values.sum(),
                "images" to sizes.filterKeys { Content.isImage(it) }.values.sum(),
                "videos" to sizes.filterKeys { Content.isVideo(it) }.values.sum(),
                "byType" to sizes.entries.groupBy { it.key.substringAfterLast('.', "").lowercase() }
                    .map { (type, files) -> obj("type" to type, "size" to files.sumOf { it.value }) }
            )
        }
        return jsonReply(json(ids.distinct().mapNotNull { store.byId(it) }.map { itinerary ->
            val public = report(Store.fileNames(itinerary).filter { name -> store.journals[itinerary.num("id")].orEmpty().none { it.str("photo") == "file:$name" } })
            val private = report(store.journals[itinerary.num("id")].orEmpty().mapNotNull { it.str("photo")?.removePrefix("file:") })
            obj(
                "combinedReferenceNumber" to "${itinerary.str("operatorCode")}-${itinerary.str("referenceCode")}",
                "total" to public.num("total")!! + private.num("total")!!,
                "lastUpdated" to Instant.ofEpochSecond(store.seedStamp).toString(),
                "public" to public, "private" to private
            )
        }))
    }

    private fun bookingDetails(source: JsonObject) = obj(
        "bookingName" to source.str("bookingName"), "email" to source.str("email"),
        "arrivalDate" to source.str("arrivalDate"), "departureDate" to source.str("departureDate")
    )

    private fun confirmDownload(c: Call, ref: String): Reply {
        val a = store.access(ref)
        if (!c.body.str("operatorCode").equals(a.operatorCode, true)) fail(400, "Operator code does not match $ref")
        if (c.body.str("bookingName").isNullOrBlank() || c.body.str("email").isNullOrBlank()) fail(400, "Booking name and email are required")
        store.details[a.ref] = bookingDetails(c.body)
        return done
    }

    /** Changes the booking details, provided the original ones the app sends are the ones held. */
    private fun newDetails(c: Call, ref: String): Reply {
        val a = store.access(ref)
        val original = c.body.obj("originalDetails") ?: fail(400, "No originalDetails")
        val new = c.body.obj("newDetails") ?: fail(400, "No newDetails")
        if (!c.body.str("operatorCode").equals(a.operatorCode, true) || !original.str("passcode").equals(a.code, true)) fail(400, "Codes do not match $ref")
        val held = store.details[a.ref]
        if (held != null && (held.str("bookingName") != original.str("bookingName") || held.str("email") != original.str("email"))) {
            fail(409, "The original details are not the ones held")
        }
        store.details[a.ref] = bookingDetails(new)
        return done
    }

    private fun nearestStays(lat: String, lon: String): Reply {
        val la = lat.toDoubleOrNull() ?: fail(400, "Bad latitude")
        val lo = lon.toDoubleOrNull() ?: fail(400, "Bad longitude")
        val stays = store.itineraries.filter { it.str("type") == "stay" }.mapNotNull { it to (it.objs("locations").firstOrNull() ?: return@mapNotNull null) }
            .map { (it, place) -> Triple(it, place, Content.distance(la, lo, place.get("latitude").asDouble, place.get("longitude").asDouble)) }
            .filter { it.third <= 100_000 }.sortedBy { it.third }
        return jsonReply(json(stays.map { (it, place, metres) ->
            obj("operatorCode" to it.str("operatorCode"), "referenceCode" to it.str("referenceCode"), "distance" to metres.toInt(), "name" to place.str("name"))
        }))
    }

    private fun putClient(c: Call, ref: String): Reply {
        val a = store.access(ref)
        val posted = c.body.obj("client") ?: fail(400, "No client")
        val list = store.clients[a.id]!!
        val traveller = c.query["traveller_id"]?.toLongOrNull()
        val client = list.firstOrNull { traveller != null && it.num("id") == traveller }
            ?: obj("id" to (list.maxOfOrNull { it.num("id") ?: 0 } ?: 0) + 1, "hasPersonalisedContent" to false).also { list.add(it) }
        client.addProperty("fullname", posted.str("fullname") ?: fail(400, "No fullname"))
        client.add("friendlyName", json(posted.str("friendlyName")))
        return done
    }

    // ---- journal ----

    private fun noteJson(note: JsonObject, deviceId: String?, host: String) = obj(
        "id" to note.num("id"), "uuid" to note.str("uuid"), "addedAt" to note.num("addedAt"), "username" to note.str("username"),
        "photo" to note.str("photo")?.let { fileUrl(it.removePrefix("file:"), host) }, "day" to note.num("day"),
        "position" to note.num("position"), "content" to (note.str("content") ?: ""),
        "isOwner" to (deviceId != null && note.str("deviceId") == deviceId),
        "imageLastUpdated" to note.num("imageLastUpdated"), "lastUpdated" to note.num("lastUpdated")
    )

    private fun sortedNotes(id: Long) = store.journals[id]!!.sortedWith(compareBy({ it.num("day") }, { it.num("position") ?: Long.MAX_VALUE }, { it.num("addedAt") }))

    private fun journal(c: Call, ref: String): Reply {
        val a = store.access(ref)
        return jsonReply(obj("notes" to sortedNotes(a.id).map { noteJson(it, c.header("X-Device-Id"), c.host) }))
    }

    /**
     * Adds or changes each posted note. A note is invalid (left unchanged, its uuid listed in invalid_notes) when its
     * uuid is malformed, its day is not a day of the itinerary, or it belongs to another traveller.
     */
    private fun postJournal(c: Call, ref: String): Reply {
        val a = store.access(ref)
        val user = c.body.obj("user") ?: fail(400, "No user")
        val name = user.str("fullname") ?: fail(400, "No fullname")
        val days = a.itinerary.objs("brief").size
        val notes = store.journals[a.id]!!
        val invalid = mutableListOf<String>()
        val valid = mutableListOf<JsonObject>()
        c.body.objs("notes").forEach { posted ->
            val uuid = posted.str("uuid") ?: ""
            val day = posted.num("day") ?: 0
            val existing = notes.firstOrNull { it.str("uuid").equals(uuid, true) }
            if (runCatching { UUID.fromString(uuid) }.isFailure || day < 1 || (days > 0 && day > days) ||
                (existing != null && existing.str("username") != name)) {
                invalid += uuid
                return@forEach
            }
            val now = Instant.now().epochSecond
            val note = existing ?: obj(
                "id" to (store.journals.values.flatten().maxOfOrNull { it.num("id") ?: 0 } ?: 0) + 1, "uuid" to uuid, "addedAt" to (posted.num("addedAt") ?: now),
                "username" to name, "deviceId" to user.str("deviceId")
            ).also { notes.add(it) }
            note.addProperty("day", day)
            posted.num("position")?.let { note.addProperty("position", it) }
            posted.str("content")?.let { note.addProperty("content", it) }
            note.addProperty("lastUpdated", posted.num("lastUpdated") ?: now)
            posted.str("file")?.let { file ->
                val stamp = posted.num("imageLastUpdated") ?: note.num("lastUpdated")!!
                val fileName = "journal/$uuid-$stamp.jpg"
                store.uploads[fileName] = runCatching { Base64.getDecoder().decode(file) }.getOrElse { fail(400, "file is not Base64") }
                note.addProperty("photo", "file:$fileName")
                note.addProperty("imageLastUpdated", stamp)
            }
            valid += noteJson(note, null, c.host).let { n ->
                obj("uuid" to uuid, "fileUrl" to (n.str("photo") ?: ""), "webpageUrl" to "http://${c.host}/pages/journal/${a.id}/$uuid",
                    "imageLastUpdated" to n.num("imageLastUpdated"), "lastUpdated" to n.num("lastUpdated"), "id" to n.num("id"))
            }
        }
        return jsonReply(obj("invalid_notes" to invalid, "valid_notes" to valid))
    }

    private fun deleteNote(c: Call, ref: String, uuid: String): Reply {
        val notes = store.journals[store.access(ref).id]!!
        val note = notes.firstOrNull { it.str("uuid").equals(uuid, true) } ?: fail(404, "No note $uuid")
        if (note.str("username") != c.query["fullname"]) fail(403, "The note belongs to another traveller")
        notes.remove(note)
        return jsonReply(obj("deleted" to uuid))
    }

    private fun notePage(id: String, uuid: String, c: Call): Reply {
        val note = store.journals[id.toLongOrNull()]?.firstOrNull { it.str("uuid") == uuid } ?: fail(404, "No note $uuid")
        val html = fun(s: String?) = s.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        val photo = note.str("photo")?.let { "<img src=\"${html(fileUrl(it.removePrefix("file:"), c.host))}\" style=\"max-width:100%\">" } ?: ""
        val page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Day ${note.num("day")}</title></head><body>" +
            "<h1>Day ${note.num("day")}</h1>$photo<p>${html(note.str("content"))}</p><p><i>${html(note.str("username"))}</i></p></body></html>"
        return Reply(200, page.toByteArray(), "text/html; charset=utf-8")
    }

    // ---- devices, do-not-disturb, icons ----

    private fun registerDevice(c: Call): Reply {
        val token = c.body.str("deviceToken") ?: fail(400, "No deviceToken")
        val a = store.access(c.body.str("referenceNumber") ?: fail(400, "No referenceNumber"))
        store.devices["$token|${a.ref}"] = c.body.deepCopy().apply { addProperty("nested", c.query["nested"]?.toBoolean() ?: false) }
        return done
    }

    /** 410 when the device is not (or no longer) registered for the itinerary. */
    private fun deleteDevice(c: Call, token: String): Reply {
        val ref = store.find(c.query["referenceNumber"] ?: "")?.ref
        store.devices.remove("$token|$ref") ?: fail(410, "Device $token is not registered for ${c.query["referenceNumber"]}")
        return done
    }

    private fun dnd(c: Call, ref: String): Reply {
        val a = store.access(ref)
        val token = c.body.str("deviceToken") ?: fail(400, "No deviceToken")
        if (c.body.str("bookingName") == null || c.body.num("time") == null) fail(400, "bookingName and time are required")
        store.dndRequests.removeAll { it.str("referenceNumber") == a.ref && it.str("deviceToken") == token }
        store.dndRequests += c.body.deepCopy().apply { addProperty("referenceNumber", a.ref) }
        return done
    }

    private fun cancelDnd(c: Call, ref: String): Reply {
        val a = store.access(ref)
        val token = c.body.str("deviceToken") ?: fail(400, "No deviceToken")
        if (!store.dndRequests.removeAll { it.str("referenceNumber") == a.ref && it.str("deviceToken") == token }) fail(404, "No request to cancel")
        return done
    }

    /** The POI icons as a zip of "<iconId>.png"; 304 when unchanged since If-Modified-Since. */
    private fun icons(c: Call): Reply {
        val stamp = Instant.ofEpochSecond(store.seedStamp)
        val since = c.header("If-Modified-Since")?.let { runCatching { ZonedDateTime.parse(it, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant() }.getOrNull() }
        val lastModified = mapOf("Last-Modified" to DateTimeFormatter.RFC_1123_DATE_TIME.format(stamp.atZone(ZoneOffset.UTC)))
        if (since != null && !since.isBefore(stamp)) return Reply(304, ByteArray(0), "application/zip", lastModified)
        fun ids(pois: List<JsonObject>): List<Long> = pois.flatMap { listOfNotNull(it.num("iconId")) + ids(it.objs("pois")) }
        val icons = store.itineraries.flatMap { ids(it.objs("pois") + it.objs("tracks") + it.objs("routes")) }.toSet()
        return Reply(200, Content.iconZip(icons), "application/zip", lastModified)
    }

    // ---- messaging ----

    private fun thread(path: List<String>): Pair<Access, MutableList<JsonObject>> {
        val a = store.find(path[0], path[1]) ?: fail(404, "No itinerary ${path[0]}-${path[1]}")
        return a to store.threads.getOrPut("${a.id}|${a.code}|${path[2]}|${path[3]}") { mutableListOf() }
    }

    /** The itinerary's messages from the seed, then the thread's own, received after [since] (epoch ms). */
    private fun messages(c: Call, path: List<String>): Reply {
        val (a, posted) = thread(path)
        val since = c.query["since"]?.toLongOrNull() ?: Long.MIN_VALUE
        val seeded = a.itinerary.objs("messages").mapIndexed { i, m ->
            obj(
                "entry_id" to "s${a.id}-${i + 1}", "received_at" to Instant.ofEpochSecond(m.num("at") ?: store.seedStamp).toString(),
                "type" to (m.str("type") ?: "received"), "message" to m.str("message"),
                "notification_type" to m.str("notificationType"), "data" to m.str("url")?.let { obj("url" to expand(json(it), c.host)) }
            )
        }
        val all = (seeded + posted).filter { Instant.parse(it.str("received_at")).toEpochMilli() > since }
            .sortedBy { Instant.parse(it.str("received_at")) }
        return jsonReply(obj("messages" to all))
    }

    private fun postMessage(c: Call, path: List<String>): Reply {
        val (_, thread) = thread(path)
        val message = c.body.obj("message") ?: fail(400, "No message")
        val now = Instant.now()
        val entry = obj(
            "entry_id" to "m${store.nextId()}", "received_at" to now.toString(), "type" to "sent",
            "message" to (message.str("content") ?: fail(400, "No content"))
        )
        val notifications = c.body.objs("notifications").map { n ->
            obj(
                "entry_id" to "n${store.nextId()}", "received_at" to (n.str("received_at") ?: now.toString()), "type" to "notification",
                "message" to n.str("message"), "notification_type" to n.str("type"), "data" to n.obj("data")
            )
        }
        thread += entry
        thread += notifications
        return jsonReply(obj("received" to now.toEpochMilli(), "message_entry_id" to entry.str("entry_id"), "notification_entry_ids" to notifications.map { it.str("entry_id") }))
    }

    // ---- weather ----

    private fun forecast(c: Call): Reply {
        // Any non-empty APPID is accepted here, unlike OpenWeatherMap, which answers 401 to an API
        // key it does not know.
        if (c.query["APPID"].isNullOrEmpty()) fail(401, "No APPID")
        val lat = c.query["lat"]?.toDoubleOrNull() ?: fail(400, "No lat")
        val lon = c.query["lon"]?.toDoubleOrNull() ?: fail(400, "No lon")
        val place = store.itineraries.flatMap { it.objs("locations") }
            .map { it.str("name") to Content.distance(lat, lon, it.get("latitude").asDouble, it.get("longitude").asDouble) }
            .filter { it.second <= 50_000 }.minByOrNull { it.second }?.first ?: String.format("%.2f, %.2f", lat, lon)
        return jsonReply(Content.forecast(lat, lon, Instant.now().epochSecond, place))
    }

    /** What the server holds now, beyond the seed (GET /stand-in/state). */
    fun state(): JsonObject = synchronized(store) {
        obj(
            "users" to store.users.values.map { u -> obj("email" to u.str("email"), "logins" to logins(u)) },
            "sessions" to store.sessions.size, "details" to store.details, "clients" to store.clients,
            "journals" to store.journals, "messages" to store.threads, "devices" to store.devices.values,
            "dndRequests" to store.dndRequests, "uploads" to store.uploads.keys
        )
    }

    companion object {
        /**
         * Arguments [port] [seed file], or the properties backend.port and backend.seed (exec:java takes -D's, as
         * -Dexec.args would also reach the build's own exec step); 8080 and stubs/backend/seed.json by default.
         * Runs until stopped (Ctrl-C).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val seed = args.getOrNull(1) ?: System.getProperty("backend.seed") ?: "stubs/backend/seed.json"
            val port = (args.getOrNull(0) ?: System.getProperty("backend.port"))?.toInt() ?: 8080
            val server = BackendServer(File(seed)).start(port)
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Backend stand-in on ${server.baseUrl} (main ${server.baseUrl}v3/api/, root ${server.baseUrl}v3/, weather ${server.baseUrl}data/2.5/)")
            Thread.currentThread().join()
        }
    }
}
