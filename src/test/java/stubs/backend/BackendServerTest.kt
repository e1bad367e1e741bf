/*
 * Calls the backend server over HTTP with OkHttp: signs in with a code, adds and removes a login
 * in the profile's list, checks both 404 answers, then logs out and expects 401.
 */
package stubs.backend

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The stand-in's login-list rules, which the app's sign-in and login sync rest on; plain JVM. */
class BackendServerTest {
    private val backend = BackendServer().start()
    private val client = OkHttpClient()

    @After
    fun tearDown() = backend.stop()

    private fun call(method: String, path: String, body: String? = null, key: String? = null): Pair<Int, String> {
        val request = Request.Builder().url(backend.baseUrl + "v3/" + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { key?.let { header("X-User-Access-Token", it) } }.build()
        return client.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    private fun references(key: String) = Regex("\"all\":\\[.*]").find(call("GET", "app/auth/profile", key = key).second)!!
        .value.let { all -> Regex("\"referenceCode\":\"(\\w+)\"").findAll(all).map { it.groupValues[1] }.toList() }

    @Test
    fun postedLoginsJoinTheProfileAndLeaveIt() {
        val (_, login) = call("POST", "app/auth/login", """{"method":"google","clientId":"c","code":"demo-code"}""")
        val key = Regex("\"key\":\"([^\"]+)\"").find(login)!!.groupValues[1]
        assertEquals(listOf("ANA482", "STAY"), references(key))

        val tom = """{"operatorCode":"GAL","referenceCode":"TOM913"}"""
        assertEquals(200, call("POST", "app/auth/login_list", """{"logins":[$tom]}""", key).first)
        assertEquals(listOf("ANA482", "STAY", "TOM913"), references(key))
        assertEquals(404, call("POST", "app/auth/login_list", """{"logins":[{"operatorCode":"GAL","referenceCode":"NOPE"}]}""", key).first)

        assertEquals(200, call("DELETE", "app/auth/login_list", tom, key).first)
        assertEquals(listOf("ANA482", "STAY"), references(key))
        assertEquals(404, call("DELETE", "app/auth/login_list", tom, key).first)

        assertEquals(200, call("POST", "app/auth/logout", "", key).first)
        assertEquals(401, call("GET", "app/auth/profile", key = key).first)
    }
}
