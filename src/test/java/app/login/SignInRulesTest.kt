/*
 * Checks pure login helpers with no network: AuthUrlParser reading and filling sign-in URLs,
 * toAuthMethod mapping a response to an AuthMethod or null, and toOperatorCodeInfo deriving a
 * HotelType. Each test feeds fixed input and compares the results.
 */
package app.login

import app.login2.HotelType
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodResponse
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlParam
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlPlaceholder
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import galsatia.pgs.com.galsatia.features.login.toAuthMethod
import galsatia.pgs.com.galsatia.features.login.toOperatorCodeInfo
import logging.LogUtilsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the login rests on: the sign-in redirect's tokens, the methods the app offers, the operator's type. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {

    private val parser = AuthUrlParser()

    @Test
    fun redirectTokensComeFromTheQueryBeforeTheFragment() {
        // state appears both in the query and in the fragment.
        val url = "https://app.example/callback?state=fromQuery#access_token=tok&id_token=idt&state=fromFragment"
        // The query value wins; id_token appears only in the fragment and is still found; code
        // appears nowhere, so the result is null.
        assertEquals("fromQuery", parser.extractParam(url, AuthUrlParam.STATE))
        assertEquals("idt", parser.extractParam(url, AuthUrlParam.ID_TOKEN))
        assertNull(parser.extractParam(url, AuthUrlParam.CODE))
    }

    @Test
    fun placeholdersAreFilledEncodedEverywhere() {
        // Each placeholder is replaced at every occurrence, percent-encoded: a space becomes %20
        // rather than +, ':' becomes %3A and '/' becomes %2F.
        val url = parser.replacePlaceholders(
            "https://id.example/auth?client_id={client_id}&redirect_uri={redirect_uri}&again={client_id}",
            mapOf(AuthUrlPlaceholder.CLIENT_ID to "a b", AuthUrlPlaceholder.REDIRECT_URI to "galsatia://auth")
        )
        assertEquals("https://id.example/auth?client_id=a%20b&redirect_uri=galsatia%3A%2F%2Fauth&again=a%20b", url)
        // containsPlaceholder finds the braced token within the text.
        assertTrue(parser.containsPlaceholder("x={state}", AuthUrlPlaceholder.STATE))
    }

    @Test
    fun signInMethodsNeedAClientIdAndOtherThanGoogleAnAddress() {
        val log = LogUtilsProvider()
        // Google maps with only its fourth field set, and yields AuthMethod.Google from the first
        // two fields and that one.
        val google = AuthMethodResponse("google", "Google", null, "system", null, null, null).toAuthMethod(log)
        assertEquals(AuthMethod.Google("google", "Google", "system"), google)
        // The third field becomes clientId when the fourth field and the address are present as
        // well.
        val other = AuthMethodResponse("okta", "Okta", "server", "system", "https://id.example", null, null).toAuthMethod(log)
        assertEquals("server", (other as AuthMethod.Other).clientId)
        // No fourth field and no address gives null.
        assertNull(AuthMethodResponse("okta", "Okta", "server", null, null, null, null).toAuthMethod(log))
        // No third or fourth field gives null even with an address.
        assertNull(AuthMethodResponse("okta", "Okta", null, null, "https://id.example", null, null).toAuthMethod(log))
    }

    @Test
    fun anOperatorWithADefaultReferenceIsAStay() {
        // "STAY" with true maps to STAY; a null type with false maps to TOUR_ONLY.
        assertEquals(HotelType.STAY, OperatorTypeResponse("STAY", true).toOperatorCodeInfo("SOLMAR").type)
        assertEquals(HotelType.TOUR_ONLY, OperatorTypeResponse(null, false).toOperatorCodeInfo("GAL").type)
    }
}
