/*
 * Loads reference details for a login while it is flagged to be remembered, and clears that flag
 * afterwards whether the load succeeds or throws.
 */
package app.auth

import app.itinerary.AuthRepository
import app.itinerary.ReferenceRepository
import kotlinx.coroutines.rx3.awaitFirst

class LoginAuthenticator(
        val loginManager: ReferenceRepository,
        val authManager: AuthRepository) {

    /**
     * Suspends until the load emits its first item; the returned value is whatever the final
     * setRememberLogin call returns.
     */
    suspend fun downloadItinerary(loginId: String): Int? {
        return try {
            authManager.setRememberLogin(loginId, true)
            loginManager.loadReferenceDetails(loginId, false).awaitFirst()
            authManager.setRememberLogin(loginId, false)
        } catch (e: Exception) {
            authManager.setRememberLogin(loginId, false)
            throw(e)
        }
    }
}
