// Stand-in for the app's backend (not the real service): the files it hands out (tiny PDFs and PNGs made from the
// file's name, unless stubs/backend/files/ holds a file of that name) and the weather forecast it computes in place
// of OpenWeatherMap's.
package stubs.backend

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object Content {
    private val IMAGE = setOf("png", "jpg", "jpeg", "gif", "webp")

    /** The bytes and content type of the file [name]: one the app posted, one in [Store.filesDir], or one made here. */
    fun file(store: Store, name: String): Pair<ByteArray, String> {
        val ext = name.substringAfterLast('.', "").lowercase()
        store.uploads[name]?.let { return it to type(ext) }
        val shipped = store.filesDir.resolve(name)
        if (shipped.isFile && shipped.canonicalPath.startsWith(store.filesDir.canonicalPath)) return shipped.readBytes() to type(ext)
        val title = name.substringAfterLast('/').substringBeforeLast('.')
        return when (ext) {
            "pdf" -> pdf(title) to "application/pdf"
            in IMAGE -> png(name) to "image/png"
            else -> "$title\n".toByteArray() to "text/plain; charset=utf-8"
        }
    }

    fun isImage(name: String) = name.substringAfterLast('.', "").lowercase() in IMAGE
    fun isVideo(name: String) = name.substringAfterLast('.', "").lowercase() in setOf("mp4", "mov", "m4v", "webm")

    private fun type(ext: String) = when (ext) {
        "pdf" -> "application/pdf"; "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"
        "html" -> "text/html; charset=utf-8"; "json" -> "application/json"; "zip" -> "application/zip"
        else -> "application/octet-stream"
    }

    /** A one-page PDF showing [title]. */
    fun pdf(title: String): ByteArray {
        val text = title.map { if (it.code in 32..126) it else '?' }.joinToString("")
            .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
        val stream = "BT /F1 20 Tf 50 780 Td ($text) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** A small RGB PNG: a diagonal blend from a colour picked by [seed] to white. */
    fun png(seed: String, width: Int = 96, height: Int = 64): ByteArray {
        val rgb = seed.hashCode()
        val base = intArrayOf(rgb shr 16 and 0x7f, rgb shr 8 and 0x7f, rgb and 0x7f)
        val raw = ByteArrayOutputStream()
        for (y in 0 until height) {
            raw.write(0)
            for (x in 0 until width) base.forEach { c -> raw.write(c + (255 - c) * (x + y) / (width + height)) }
        }
        val png = ByteArrayOutputStream()
        val out = DataOutputStream(png)
        fun chunk(type: String, data: ByteArray) {
            out.writeInt(data.size)
            val body = type.toByteArray() + data
            out.write(body)
            out.writeInt(CRC32().apply { update(body) }.value.toInt())
        }
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(raw.toByteArray()) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }

    /** A zip of one PNG per icon id ("<id>.png"). */
    fun iconZip(iconIds: Collection<Long>): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            iconIds.sorted().forEach { id -> zip.putNextEntry(ZipEntry("$id.png")); zip.write(png("icon-$id", 32, 32)); zip.closeEntry() }
        }
    }.toByteArray()

    /** Great-circle distance in metres. */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val rad = PI / 180
        val a = sin((lat2 - lat1) * rad / 2).let { it * it } +
            cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).let { it * it }
        return 2 * 6_371_000 * asin(sqrt(a))
    }

    /**
     * A 5-day forecast in 3-hour steps (OpenWeatherMap's "forecast" shape) worked out from the coordinates and the
     * time: warmer nearer the equator and in the local summer, a daily swing by local solar time, and sky
     * conditions that follow a fixed pattern of the place and the day.
     */
    fun forecast(lat: Double, lon: Double, now: Long, place: String): JsonObject {
        val start = (now / 10800 + 1) * 10800
        val items = (0 until 40).map { step ->
            val t = start + step * 10800L
            val day = t / 86400
            val solarHour = ((t % 86400) / 3600.0 + lon / 15 + 48) % 24
            val season = cos(2 * PI * ((day % 365.2425) - 196) / 365.2425) * (if (lat >= 0) 1 else -1)
            val temp = 27 * cos(lat * PI / 180) - 3 + season * 0.15 * abs(lat) - 3.5 * cos(2 * PI * (solarHour - 3) / 24)
            val sky = (sin(lat * 12.9898 + lon * 78.233 + day * 37.719) * 43758.5453).let { it - floor(it) }
            val (id, icon) = when {
                sky < 0.35 -> 800 to "01"; sky < 0.55 -> 801 to "02"; sky < 0.70 -> 802 to "03"; sky < 0.82 -> 803 to "04"
                sky < 0.94 -> (if (temp < 1) 600 to "13" else 500 to "10")
                else -> (if (temp < 1) 601 to "13" else 501 to "09")
            }
            // Each step carries only dt, main.temp and one weather entry with id and icon, unlike
            // OpenWeatherMap, whose steps also give dt_txt, feels_like, humidity, wind and each
            // weather entry's main and description.
            obj(
                "dt" to t,
                "main" to obj("temp" to (temp * 10).roundToInt() / 10.0),
                "weather" to listOf(obj("id" to id, "icon" to icon + if (solarHour in 6.0..18.0) "d" else "n"))
            )
        }
        // Here cod is the number 200 and the city has only id, name and coord. OpenWeatherMap's
        // forecast gives cod as the string "200", and its city also has country, population,
        // timezone, sunrise and sunset.
        return obj(
            "cod" to 200, "message" to 0, "cnt" to items.size,
            "city" to obj("id" to abs("$lat,$lon".hashCode()), "name" to place, "coord" to obj("lat" to lat, "lon" to lon)),
            "list" to items
        )
    }
}
