/*
 * Keeps locally stored itineraries, the signed-in user and the API key in step with a login
 * response, and exposes flows that merge those sources for the UI. storeLoginResponse drives a
 * sync: it writes the returned records, refreshes stay data for STAY entries through insertRecord
 * and updateItineraryName, then prunes local itineraries the response no longer lists. The
 * currently held itinerary is never deleted during pruning; an ItineraryUpdated event is posted
 * for it instead. The observe methods read the same database tables and the API key store, so
 * writes made by the sync path reappear through those flows.
 */
package app.itinerary

import app.db.DbAuthItinerary
import app.db.DbAuthUser
import app.db.Itinerary
import app.db.Itinerary.ItineraryType
import app.db.StayData
import app.documents.CardRepository
import app.background.ReferenceCodeStore
import app.events.ItineraryUpdated
import app.itinerary4.ItineraryRemover
import app.prefs.ApiKeyStore
import app.localjson.LocalJsonProvider
import logging.LogUtilsProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginsResponse
import galsatia.pgs.com.galsatia.utils.TimeMath

class ItinerarySync(
    private val database: GalsatiaDatabase,
    private val localJsonProvider: LocalJsonProvider,
    private val apiKeyManager: ApiKeyStore,
    private val itineraryDeletionManager: ItineraryRemover,
    private val logUtilsProvider: LogUtilsProvider,
    private val itineraryHolder: ItineraryHolder,
    private val eventBusProvider: ZoneProvider,
    private val nestingUtils: CardRepository,
    private val lastLoggedHolder: ReferenceCodeStore
) {

    /**
     * After this, hasApiKey returns false and observeApiKey maps the cleared key to false.
     */
    suspend fun resetSession() {
        apiKeyManager.setApiKey(null)
        database.authUserDao.loadItinerary()
        database.operatorInfoBatchDao.clearOperatorInfos()
    }

    /**
     * An empty list selects every saved itinerary. Example: saved ids 1, 2, 3 and given
     * itineraryIds {2} means 1 and 3 are processed.
     */
    suspend fun deleteItinerariesNotIn(itineraries: List<DbAuthItinerary>) {
        loadItineraries()
            .filter { savedItinerary ->
                // keep only saved itineraries that are missing from the given list
                itineraries.none { dbAuthItinerary ->  savedItinerary.id == dbAuthItinerary.itineraryId }
            }
            .forEach { syncedItinerary ->
                try {
                    // the currently selected itinerary is only marked as outdated instead of being removed
                    if (itineraryHolder.getItineraryId() == syncedItinerary.id) {
                        // The held itinerary is flagged through the event bus with its ref number
                        // rather than removed.
                        eventBusProvider.provideDefault().post(ItineraryUpdated(syncedItinerary.refNumber))
                    } else {
                        itineraryDeletionManager.awaitRemoveItinerary(syncedItinerary.id, syncedItinerary.refNumber)
                    }

                } catch (exception: Exception) {
                    // The catch sits inside the loop, so one failing itinerary is logged and the
                    // rest are still processed.
                    logUtilsProvider.logError(exception)
                }
            }
    }

    fun findRecord(id: Long): DbAuthItinerary? = database.operatorInfoBatchDao.findOperatorInfoById(id)

    fun getCurrentUserProfile(): DbAuthUser? {
        return database.authUserDao.getRoute()
    }

    // The friendly name the itinerary's chosen client goes by.
    suspend fun sendItineraryUpdate(id: Long, clientName: String?) = database.clientDao.loadByTrip(id, clientName)

    suspend fun loadItineraries(): List<Itinerary> = database.itineraryDao.getAllItineraries()

    suspend fun fetchItineraryDetails(id: Long) = database.stayDao.getStay(id)

    /**
     * Merges six sources into one ItinerariesData, and distinctUntilChanged drops an emission that
     * equals the previous one.
     */
    fun observeSyncState(): Flow<ItinerariesData> {
        return FlowUtils.combine(
            observeApiKey(),
            observeOffline(),
            database.itineraryDao.getCurrentRoute(),
            database.operatorInfoBatchDao.getAll(),
            nestingUtils.flowOfItineraries(8),
            lastLoggedHolder.observeLastLoggedRefCode()
        ) { hasApiKey, isOffline, offlineLogInItineraries, loadedItineraries, itineraries, savedItineraryId ->
            // keep only loaded itineraries that are not among the ones saved offline
            val notNullOperatorItineraries = if (hasApiKey) {
                // Example: offline-saved ids {5} and loaded itineraryIds {5, 7} leave only 7.
                // Without an API key the loaded list is replaced by an empty one.
                loadedItineraries.filter { loadedItinerary ->  offlineLogInItineraries.none { it.itinerary.id == loadedItinerary.itineraryId } }
            } else {
                emptyList()
            }

            ItinerariesData(
                UserItineraries(offlineLogInItineraries, itineraries, notNullOperatorItineraries),
                isOffline,
                hasApiKey,
                savedItineraryId
            )
        }.distinctUntilChanged()
    }

    fun hasApiKey(): Boolean = apiKeyManager.apiKey != null

    /**
     * Unlike hasApiKey, which reads once, this emits again each time the stored key changes.
     */
    fun observeApiKey(): Flow<Boolean> = apiKeyManager.observeApiKey.map { it != null }

    /**
     * kotlinx combine emits only after all four sources have emitted at least once. A user is
     * built only when a key is present, and the local auth methods must be non-null.
     */
    fun observeLoginState(): Flow<AuthData> = combine(
        apiKeyManager.observeApiKey,
        database.authUserDao.getSchedule(),
        observeLocalAuthMethods(),
        database.operatorInfoBatchDao.observeOperatorInfos(),
    ) { apiKey, userProfile, authMethods, defaultItinerary ->
        AuthData(apiKey?.let { AuthUser(userProfile?.email, it) }, authMethods!!, defaultItinerary)
    }

    /**
     * getAuthMethods is read when the flow is collected, once per collection.
     */
    fun observeLocalAuthMethods(): Flow<AuthMethodsResponse?> = flow { emit(localJsonProvider.getAuthMethods()) }

    suspend fun saveLogin(email: String, apiKey: String) {
        apiKeyManager.setApiKey(apiKey)
        database.authUserDao.updateItem(DbAuthUser(email = email))
    }

    /**
     * A null list of itineraries becomes an empty one, so the pruning step then treats every saved
     * itinerary as missing.
     */
    suspend fun storeLoginResponse(response: AuthLoginsResponse): List<DbAuthItinerary> {
        val itineraries = response.all
            ?.mapIndexed { index, itineraryResponse ->
                val isDefault = response.default?.itineraryId == itineraryResponse.itineraryId
                // The list position becomes the index. inProgress is carried over from any already
                // stored record with the same id, defaulting to false.
                FlowUtils.toItinerary(
                    itineraryResponse,
                    index,
                    isDefault,
                    database.operatorInfoBatchDao.findOperatorInfoById(itineraryResponse.itineraryId)?.inProgress ?: false
                )
            }
            .orEmpty()

        // Records are written before the STAY pass and before pruning, and the returned list is
        // the one used for pruning.
        database.operatorInfoBatchDao.insertOperatorInfos(itineraries)

        itineraries
            .filter { it.type == ItineraryType.STAY }
            .forEach { itineraryData -> insertRecord(itineraryData.itineraryId, itineraryData) }

        // Clearup stuff that doesn't exist on server anymore
        deleteItinerariesNotIn(itineraries)

        return itineraries
    }

    /**
     * True only when login requires authentication, no key is held and at least one itinerary is
     * stored.
     */
    fun shouldSync(): Boolean = (localJsonProvider.getAuthMethods().authenticationRequiredToLogIn && !hasApiKey() && database.itineraryDao.getItineraryCount() > 0)

    suspend fun markItineraryStatus(refNumber: String, inProgress: Boolean): Int? {
        // The update clears isDefault and sets the new inProgress value. Null is returned when no
        // record has that ref number.
        val res = database.operatorInfoBatchDao.findOperatorInfoByCode(refNumber)
            ?.copy(isDefault = false, inProgress = inProgress)
        return if (res != null) {
            database.operatorInfoBatchDao.insertItem(res).toInt()
        } else {
            null
        }
    }

    fun insertRecord(id: Long, itineraryData: DbAuthItinerary?): Long {
        // An existing itinerary gets its ref number updated first. Without one, both timestamps
        // stay null.
        val currentItinerary = database.itineraryDao.getItinerary(id)
        if (currentItinerary != null) {
            updateItineraryName(currentItinerary, itineraryData)
        }
        return database.stayDao.insertStay(
            StayData(
                itineraryId = id,
                name = itineraryData?.bookingName,
                email = itineraryData?.bookingEmail,
                startTimestamp = currentItinerary?.let { TimeMath.userProfileDateToTimestamp(itineraryData?.bookingStartDate, it) },
                endTimestamp = currentItinerary?.let { TimeMath.userProfileDateToTimestamp(itineraryData?.bookingEndDate, it) }
            )
        )
    }

    fun updateItineraryName(currentItinerary: Itinerary, itineraryData: DbAuthItinerary?) {
        if (itineraryData == null) return

        // Nothing is written unless the ids match and the ref numbers differ.
        if (currentItinerary.id == itineraryData.itineraryId) {
            if (currentItinerary.refNumber != itineraryData.refNumber) {
                // copy leaves currentItinerary unchanged, so the next lines still see the old ref
                // number when rewriting the reference code and checking the last logged code.
                database.itineraryDao.update(currentItinerary.copy(refNumber = itineraryData.refNumber))

                database.referenceCodeDao.updateReferenceCode(currentItinerary.refNumber, itineraryData.refNumber)

                // Only when the last logged code was the old one is it replaced and the held
                // itinerary reloaded.
                if (lastLoggedHolder.getLastLoggedRefCode() == currentItinerary.refNumber) {
                    lastLoggedHolder.saveLastLoggedRefCode(itineraryData.refNumber, false)
                    itineraryHolder.reloadCurrent()
                }
            }
        }
    }

    /**
     * flowOf evaluates its argument when this method is called, so the single value reflects auth
     * methods at call time. Offline means login does not require authentication.
     */
    fun observeOffline(): Flow<Boolean> = flowOf(!localJsonProvider.getAuthMethods().authenticationRequiredToLogIn)
}
