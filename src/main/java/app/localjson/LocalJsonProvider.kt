/*
 * Each getter reads and parses its file again through read, and nothing is cached, so repeated
 * calls repeat the asset I/O. Both paths are relative to the assets root.
 */
package app.localjson

import android.content.Context
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse

/**
 * Reads the configuration JSON shipped in the app's assets: the login methods and, in hotel
 * group builds, the hotel group. A missing or unreadable file throws.
 */
class LocalJsonProvider(private val context: Context, private val gson: Gson) {

    fun getAuthMethods(): AuthMethodsResponse = read(AUTH_METHODS, AuthMethodsResponse::class.java)

    fun readHotelGroups(): HotelGroupResponse = read(HOTEL_GROUP, HotelGroupResponse::class.java)

    /**
     * The reader decodes UTF-8, and use closes the stream even when Gson throws on malformed JSON.
     */
    private fun <T> read(path: String, type: Class<T>): T =
        context.assets.open(path).reader().use { gson.fromJson(it, type) }

    companion object {
        const val AUTH_METHODS = "auth_methods.json"
        const val HOTEL_GROUP = "hotelgroup/hotel_group_config.json"
    }
}
