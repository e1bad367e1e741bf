/*
 * Ties remote account calls in AuthService to the local store in ItinerarySync, switching most
 * suspend calls to ioDispatcher and turning thrown errors into Result values with runCatching.
 * Login saves the returned email and key, uploads any local itineraries, then fetches and stores
 * the account's logins. fetchAndStoreLogins is the shared refresh step, used by login, removal,
 * refresh and name lookup. Rx callers get Single wrappers built with rxSingle.
 */
package app.itinerary

import app.itinerary4.AppDataResetter
import app.db.DbAuthItinerary
import app.db.Itinerary
import app.login.AuthService
import app.itinerary3.endDateTime
import app.itinerary3.startDateTime
import app.itinerary3.toStayData
import app.util.toName
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginRequest
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.model.UserDataResponse
import galsatia.pgs.com.galsatia.components.repository.NotAuthenticatedException
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Coordinates authentication state between [AuthService] (remote) and
 * [ItinerarySync] (local).
 */
class AuthRepository(
    private val authNetwork: AuthService,
    private val authLocalData: ItinerarySync,
    private val appDataCleaner: AppDataResetter,
    private val ioDispatcher: CoroutineDispatcher
) {

    data class AuthWithGalsatiaResult(
        val apiKey: String,
        val logins: List<DbAuthItinerary>
    )

    /**
     * Order matters: fetchAndStoreLogins throws NotAuthenticatedException unless hasApiKey() is
     * true, so the key is saved before the fetch. Any failure, including an upload failure, ends
     * as Result.failure even though the key was already saved.
     */
    suspend fun loginWithGalsatia(
        authToken: AuthToken,
        method: AuthMethod
    ): Result<AuthWithGalsatiaResult> = withContext(ioDispatcher) {
        runCatching {
            val response = authNetwork.login(authToken, method)
            authLocalData.saveLogin(response.user.email, response.key)
            uploadLocalLogins()             // mengunggah itinerary lokal dulu
            val logins = fetchAndStoreLogins()
            AuthWithGalsatiaResult(response.key, logins)
        }
    }

    /**
     * The list is fetched again after the remote removal so the local store follows the server.
     * The trailing Unit keeps the result type from becoming the fetched list.
     */
    suspend fun removeLogin(operatorCode: String, referenceCode: String): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                authNetwork.removeLogin(operatorCode, referenceCode)
                fetchAndStoreLogins()
                Unit
            }
        }

    /**
     * Mengunggah itinerary lokal ke API dan me-reset sesi jika unggahan
     * gagal; kegagalan unggahan dilempar ulang.
     */
    suspend fun uploadLocalLogins() {
        // An empty list returns at once, with no network call and no session reset.
        val localItineraries = authLocalData.loadItineraries().takeIf { it.isNotEmpty() } ?: return
        try {
            val request = buildLocalLoginsRequest(localItineraries)
            authNetwork.createLocalLogins(request)
        } catch (e: Exception) {
            // The reset covers failures both while building the request and while sending it.
            authLocalData.resetSession()
            throw e
        }
    }

    fun isLoggedIn(): Boolean = authLocalData.hasApiKey()

    fun observeAuthState(): Flow<*> = authLocalData.observeLoginState().flowOn(ioDispatcher)

    /**
     * Local app data is reset only if the remote removal did not throw.
     */
    suspend fun removeUser(): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            authNetwork.removeUser()
            appDataCleaner.resetAppData()
        }
    }

    /**
     * Unlike the other network calls, this one is neither wrapped in Result nor moved to
     * ioDispatcher, so errors reach the caller.
     */
    suspend fun logout(apiKey: String, deviceId: String?) {
        authNetwork.logout(apiKey, deviceId)
    }

    suspend fun fetchLogins(): Result<List<DbAuthItinerary>> = withContext(ioDispatcher) {
        runCatching { fetchAndStoreLogins() }
    }

    suspend fun setRememberLogin(itineraryId: String, rememberLogin: Boolean) =
        authLocalData.markItineraryStatus(itineraryId, rememberLogin)

    /**
     * Only NotAuthenticatedException is swallowed; any other error still propagates.
     */
    suspend fun refreshLogins() {
        try {
            fetchAndStoreLogins()
        } catch (e: NotAuthenticatedException) {
            // Pengguna tidak login; tidak ada yang dilakukan
        }
    }

    fun refreshLoginsAsync(): Single<Unit> = rxSingle { refreshLogins() }

    /**
     * Itineraries are handled one by one, each making a sendItineraryUpdate call; userData is null
     * when no details are stored.
     */
    private suspend fun buildLocalLoginsRequest(localItineraries: List<Itinerary>): LocalLoginsRequest {
        return LocalLoginsRequest(localItineraries.map { itinerary ->
            val itineraryResponse = authLocalData.sendItineraryUpdate(itinerary.id, itinerary.clientName)
            val response = authLocalData.fetchItineraryDetails(itinerary.id)?.toStayData()?.let { stay ->
                val timeZoneId = TimeMath.timeZoneId(itinerary)
                UserDataResponse(
                    bookingEndDate = stay.endDateTime(timeZoneId)?.formatDateTime(),
                    bookingStartDate = stay.startDateTime(timeZoneId)?.formatDateTime(),
                    bookingName = stay.name,
                    bookingEmail = stay.email
                )
            }

            // refNumber "AB-123" gives operator "AB" and reference "123"; "AB-12-3" gives "AB" and
            // "12-3"; with no dash both fields get the whole string.
            LocalLoginRequest(
                operatorCode = itinerary.refNumber.substringBefore("-"),
                referenceCode = itinerary.refNumber.substringAfter("-"),
                friendlyName = itineraryResponse,
                userData = response
            )
        })
    }

    suspend fun getLoginName(itineraryId: Long) = try {
        val logins = fetchAndStoreLogins()
        val login = logins.find { it.itineraryId == itineraryId }
        val bookingEmail = login?.bookingEmail
        // The matching login's booking email is preferred; otherwise the current profile's email,
        // which may itself be null, is used.
        val email = if (bookingEmail != null && login != null) {
            bookingEmail
        } else {
            authLocalData.getCurrentUserProfile()?.email
        }
        email.toName()
    } catch (nae: NotAuthenticatedException) {
        null.toName()
    }

    fun getLoginNameAsync(itineraryId: Long) = rxSingle { getLoginName(itineraryId) }

    /**
     * Mengambil data login terbaru dari API, menyimpannya secara lokal dan
     * mengembalikan hasil yang tersimpan. Melempar [NotAuthenticatedException]
     * jika belum ada API key.
     */
    suspend fun fetchAndStoreLogins(): List<DbAuthItinerary> {
        // Checked before any network call, so a logged-out user causes no request.
        if (!authLocalData.hasApiKey()) throw NotAuthenticatedException()
        val authResponse = authNetwork.fetchAccount()
        return authLocalData.storeLoginResponse(authResponse.logins)
    }
}
