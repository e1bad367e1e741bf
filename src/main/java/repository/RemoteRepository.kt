/*
 * Wraps the home screen's database reads in RxJava types, and passes onboarding, session reset and
 * work scheduling through to their owners. The Single methods do their blocking reads inside
 * fromCallable, so the work runs on whichever scheduler subscribes. The onboarding methods read
 * and advance OnboardingStore's state, which decides whether the menu set-up and the menu counter
 * are shown.
 */
package repository

import app.api.contract.Asset
import app.db.Itinerary
import app.db.MenuButton
import app.itinerary4.AppDataResetter
import app.prefs.OnboardingStore
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import io.reactivex.rxjava3.core.Completable
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import itinerary.CarouselItinerary
import pm.AutoOpeningResult

/**
 * The home screen's reads of the stored itineraries: the itinerary downloaded again from its
 * reference, its menu, the itineraries of the carousel, the one to open at start and the count of
 * unread messages.
 */
class RemoteRepository(
    private val database: GalsatiaDatabase,
    private val itineraryHolder: ItineraryHolder,
    private val itineraryObservables: ItineraryObservables,
    private val onboarding: OnboardingStore,
    private val appDataResetter: AppDataResetter,
    private val workScheduler: ItineraryWorkScheduler,
) {
    /** Downloads the stored itinerary of this id again from its reference and stores it. */
    fun fetchItinerary(itineraryId: Long, passcode: String?, autoRefresh: Boolean): Single<Itinerary> =
        Single.fromCallable {
            // A missing itinerary or a null reference number throws, and the Single reports that
            // as an error instead of refreshing.
            val reference = database.itineraryDao.getItinerary(itineraryId)?.refNumber
                ?: throw IllegalStateException("No itinerary $itineraryId")
            // Blocks until the refresh emits once, and keeps the first element of that emission's
            // pair.
            itineraryObservables.refreshItinerary(reference, passcode, null, autoRefresh).blockingFirst().first
        }

    /** The itinerary's own menu, and whether it has messages (messaging is then always shown). */
    fun menuButtons(itineraryId: Long): Single<Pair<List<MenuButton>, Boolean>> =
        Single.fromCallable {
            // Both queries block inside the callable; any non-empty message list counts as having
            // messages.
            database.menuDao.observeMenu(itineraryId).blockingGet() to database.messageDao.getMessageListForItinerary(itineraryId).isNotEmpty()
        }

    /**
     * Every stored itinerary with its client's friendly name and its background and logo files;
     * the current one last.
     */
    fun carouselItineraries(current: Itinerary): Single<List<CarouselItinerary>> =
        Single.fromCallable {
            // sortedBy on a Boolean puts false first, and the sort is stable: ids 3, 5 and 8 with
            // current 5 become 3, 8, 5. The friendly name and the file paths are null when no
            // matching client or asset exists.
            database.itineraryDao.getAllItineraries().sortedBy { it.id == current.id }.map { itinerary ->
                CarouselItinerary(
                    itinerary,
                    database.clientDao.listByTrip(itinerary.id).firstOrNull { it.isCurrentForAuthenticatedUser == true }?.friendlyName,
                    database.assetDao.getAssetByType(itinerary.id, Asset.AssetType.BACKGROUND_IMAGE)?.localPath,
                    database.assetDao.getAssetByType(itinerary.id, Asset.AssetType.LOGO_IMAGE)?.localPath,
                )
            }
        }

    /** The itinerary chosen last, no value when none is stored. */
    fun autoOpenItinerary(): Single<AutoOpeningResult<Itinerary>> =
        database.itineraryDao.getItineraryDetailsSingle(itineraryHolder.getItineraryId())

    /** Makes this itinerary the current one. */
    fun saveItinerary(itineraryId: Long) = itineraryHolder.setItineraryId(itineraryId)

    /** The number of unread messages, again on every change. */
    fun unreadMessagesCount(): Flowable<Int> = Flowable.fromPublisher(database.messageDao.observeUnreadCount())

    /** Ends the session as the login screen's logout does: the app's data is cleared, the account stays. */
    suspend fun logout() = appDataResetter.resetSession()

    /** The home screen has opened: the first onboarding step. */
    fun prepare() = onboarding.advanceOnboarding()

    /** Registers the device for the push updates of this itinerary (the token worker). */
    fun registerForUpdates(itineraryId: Long): Completable = Completable.fromAction { workScheduler.enqueueTokenUpdate(itineraryId) }

    /** The menu set-up is due once onboarding has reached its third step and is not complete. */
    fun isMenuSetupPending() = onboarding.isReadyForCompletion

    /**
     * Completing and skipping both mark onboarding complete, so the two calls have the same
     * effect.
     */
    fun completeMenuSetup() = onboarding.completeOnboarding()

    fun skipMenuSetup() = onboarding.completeOnboarding()

    /** The menu's item count is told to the screen while onboarding is incomplete. */
    fun isMenuCounterEnabled() = onboarding.isOnboardingIncomplete

    /** The bottom menu shows this many buttons before it scrolls. */
    fun getMenuCounterThreshold() = MENU_COUNTER_THRESHOLD

    private companion object {
        /**
         * Returned by getMenuCounterThreshold.
         */
        const val MENU_COUNTER_THRESHOLD = 5
    }
}
