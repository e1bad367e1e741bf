/*
 * Wraps the suspend calls of AuthApi for signing in, deleting the account, reading the profile,
 * signing out and changing the account's local login list. Each method awaits one response, checks
 * its status, and either returns the parsed body or throws, so a failed call never returns
 * normally. The service keeps no state apart from the injected api, so its methods can be called
 * in any order and from several coroutines at once. login is the only call that takes a token. The
 * others take no token or get it as plain arguments.
 */
package app.login

import api.AuthApi
import app.itinerary.AuthToken
import galsatia.pgs.com.galsatia.components.network.model.AuthRequest
import galsatia.pgs.com.galsatia.components.network.model.AuthResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.repository.CannotRemoveUserException
import galsatia.pgs.com.galsatia.features.login.AuthMethod

/**
 * Every method turns a non-2xx status into GalsatiaApiException carrying the HTTP code and message,
 * so callers see one exception type for server failures.
 */
class AuthService(private val authApi: AuthApi) {

    /**
     * Builds an AuthRequest by copying the code, idToken, nonce and accessToken fields from the
     * token and taking method and clientId from authMethod. It then sends the request and returns
     * the server's parsed AuthResponse.
     */
    suspend fun login(auth: AuthToken, authMethod: AuthMethod): AuthResponse {
        // redirectUri is sent only for AuthMethod.Other; for every other method it is
        // null.
        val request = AuthRequest(
            method = authMethod.name,
            clientId = authMethod.clientId,
            code = auth.code,
            idToken = auth.idToken,
            nonce = auth.nonce,
            accessToken = auth.accessToken,
            redirectUri = (authMethod as? AuthMethod.Other)?.redirectUri,
        )

        // The suspend call returns the reply for any HTTP status. Only a thrown exception, such as
        // a network failure, bypasses the status checks below and reaches the caller unchanged.
        val response = authApi.login(request)

        if (response.isSuccessful) {
            // A 2xx reply with no body still counts as failure, so callers never get a null
            // AuthResponse. In that case statusCode holds the success code, for example 204 for an
            // empty reply.
            val body = response.body() ?: throw GalsatiaApiException(
                detailMessage = "Null response body",
                statusCode = response.code()
            )
            return body
        } else {
            throw GalsatiaApiException(
                detailMessage = response.message(),
                statusCode = response.code()
            )
        }
    }

    /**
     * A 403 becomes CannotRemoveUserException so callers can tell a refused deletion from other
     * failures; any other non-2xx status throws GalsatiaApiException.
     */
    suspend fun removeUser() {
        val response = authApi.deleteUser()
        if (response.isSuccessful) {
            // The body is read only to reject a 2xx reply that has none. Its value is then
            // discarded, and the method returns Unit.
            response.body() ?: throw GalsatiaApiException(
                detailMessage = "Null response body",
                statusCode = response.code()
            )
        } else if (response.code() == 403) {
            // The server refuses to delete this user
            throw CannotRemoveUserException()
        } else {
            throw GalsatiaApiException(
                detailMessage = response.message(),
                statusCode = response.code()
            )
        }
    }

    /**
     * Returns the signed-in account's profile from getProfile. It uses the same null-body rule as
     * login, so a 2xx reply with no body throws instead of returning null.
     */
    suspend fun fetchAccount(): AuthUserResponse {
        val response = authApi.getProfile()
        if (response.isSuccessful) {
            val body = response.body() ?: throw GalsatiaApiException(
                detailMessage = "Null response body",
                statusCode = response.code()
            )
            return body
        } else {
            throw GalsatiaApiException(
                detailMessage = response.message(),
                statusCode = response.code()
            )
        }
    }

    /**
     * Forwards authToken and deviceId to the api unchanged. A null deviceId is passed through as
     * null, not replaced by a default.
     */
    suspend fun logout(authToken: String, deviceId: String?) {
        val response = authApi.logout(authToken, deviceId)
        if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException(
                detailMessage = "Null response body",
                statusCode = response.code()
            )
        } else {
            throw GalsatiaApiException(
                detailMessage = response.message(),
                statusCode = response.code()
            )
        }
    }

    /**
     * Sends the whole LocalLoginsRequest through updateLoginList in one call. Nothing is sent item
     * by item, so a failure applies to the request as a whole.
     */
    suspend fun createLocalLogins(request: LocalLoginsRequest) {
        val response = authApi.updateLoginList(request)
        if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException(
                detailMessage = "Null response body",
                statusCode = response.code()
            )
        } else {
            throw GalsatiaApiException(
                detailMessage = response.message(),
                statusCode = response.code()
            )
        }
    }

    suspend fun removeLogin(operatorCode: String, referenceCode: String) {
        // The arguments are passed by position, so operatorCode and referenceCode must stay in the
        // order of LocalLogin's constructor parameters. Swapping them here would send each code in
        // the other's field.
        val localLogin = LocalLogin(operatorCode, referenceCode)
        val response = authApi.removeLogin(localLogin)
        if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException(
                detailMessage = "Null response body",
                statusCode = response.code()
            )
        } else {
            throw GalsatiaApiException(
                detailMessage = response.message(),
                statusCode = response.code()
            )
        }
    }
}
