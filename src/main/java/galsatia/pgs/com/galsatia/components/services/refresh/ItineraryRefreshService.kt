/*
 * Runs as a WorkManager coroutine worker that refreshes one itinerary, or an itinerary and its
 * nesting relatives, from the server and reports each outcome over EventBus. doWork reads the
 * input Data and may refresh auth logins first. It then takes one of two paths:
 * refreshItineraryAsync subscribes to a single refresh and returns at once, while
 * refreshWithNestings blocks until the root and each selected relative has been handled. Every
 * emitted result goes through sendRefreshed, which resumes a stalled offline map download, posts a
 * success event and may rebuild the linked inspiration; errors go through sendRefreshError.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import android.app.NotificationManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.itinerary.AuthRepository
import app.itinerary.DirectoryType
import app.itinerary.task.ItineraryTaskManager
import app.db.Itinerary
import app.events.InspirationUpdateEvent
import app.events.ItineraryRefreshEvent
import app.itinerary4.InspirationRepository
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import logging.AppLogger
import notifications.SystemNotificationHelper
import org.greenrobot.eventbus.EventBus
import app.background.ReferenceCodeStore
import app.documents.CardRepository
import app.documents.Clock
import app.documents.needsRefresh
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables

/**
 * WorkManager's default factory only calls a (Context, WorkerParameters) constructor, so the extra
 * dependencies have to be supplied by a custom WorkerFactory.
 */
class ItineraryRefreshService(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val notificationManager: NotificationManager,
    private val systemNotificationHelper: SystemNotificationHelper,
    private val inspirationObservables: InspirationRepository,
    private val itineraryObservables: ItineraryObservables,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val downloadTaskManager: ItineraryTaskManager,
    private val serviceStarter: ItineraryWorkScheduler,
    private val lastLoggedHolder: ReferenceCodeStore,
    private val referenceHistoryService: ReferenceHistoryService,
    private val nestingUtils: CardRepository,
    private val timeProvider: Clock,
    private val authManager: AuthRepository
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * When the input decodes to a SingleAsset, the ref code is read from the stored itinerary with
     * itineraryId and the login refresh is skipped.
     */
    data class SingleAsset(
        val assetId: Long,
        val itineraryId: Long,
        val directoryType: DirectoryType?
    )

    companion object {}

    override suspend fun doWork(): Result {
        AppLogger.log(ItineraryRefreshService::class.java, "Started itinerary refresh service")
        return try {
            val asset = inputData.fromData()
            // A missing FORCE_REFRESH_KEY counts as a forced refresh.
            val forceRefresh = inputData.getBoolean("FORCE_REFRESH_KEY", true)

            // With an asset, a missing itinerary row or ref number makes the lambda's non-local
            // return end doWork with failure at once; without an asset the code comes from
            // ITINERARY_REF_NUMBER_KEY and may be null.
            val refCode = asset
                ?.let { galsatiaDatabase.itineraryDao.getItinerary(it.itineraryId)?.refNumber ?: return Result.failure() }
                ?: inputData.getString("ITINERARY_REF_NUMBER_KEY")

            val refreshWithNestings = inputData.getString("REFRESH_ITINERARY_WITH_NESTINGS_KEY")

            if (shouldRefreshLogins(asset)) {
                refreshLoginsIfNeeded(refCode, refreshWithNestings, forceRefresh)
            }

            when {
                // A ref code takes priority over REFRESH_ITINERARY_WITH_NESTINGS_KEY when both are
                // present.
                !refCode.isNullOrEmpty() -> {
                    refreshItineraryAsync(
                        refCode,
                        inputData.getString("ITINERARY_NEW_PASSCODE_KEY"),
                        forceRefresh,
                        inputData.getBoolean("AUTO_REFRESH_KEY", false),
                        asset
                    )
                    // Success here only means the refresh was subscribed to; its outcome arrives
                    // later through EventBus.
                    Result.success()
                }
                !refreshWithNestings.isNullOrEmpty() -> {
                    refreshWithNestings(
                        refreshWithNestings,
                        forceRefresh,
                        inputData.getBoolean("REFRESH_ITINERARY_WITH_PARENT_ONLY_KEY", false)
                    )
                    // refreshWithNestings blocks, so by this point every nested refresh has
                    // emitted or been reported; its returned list is not used.
                    Result.success()
                }
                else -> {
                    // Neither a ref code nor a nesting ref was given, so there is nothing to
                    // refresh.
                    Result.failure()
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(javaClass.simpleName, e)
            Result.failure()
        }.also {
            // Runs after both the success outcome and a caught exception.
            serviceStarter.restartOfflineMapDownloads()
            // Cancels the same id 99200 that getForegroundInfo uses for the foreground
            // notification.
            notificationManager.cancel(99200)
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo = ForegroundInfo(
        99200,
        systemNotificationHelper.buildForegroundNotification()
    )

    /**
     * The flag defaults to true, so any non-asset run refreshes logins unless the caller disables
     * it.
     */
    private fun shouldRefreshLogins(asset: SingleAsset?) = asset == null && inputData.getBoolean("REFRESH_AUTH_USER_LOGINS_KEY", true)

    private fun refreshItineraryAsync(
        ref: String,
        passcode: String?,
        forceRefresh: Boolean,
        autoRefresh: Boolean,
        asset: SingleAsset?
    ) {
        AppLogger.log(ItineraryRefreshService::class.java, "updating Itinerary: $ref")
        // Each emitted pair is an itinerary and its optional inspiration response; the pair is
        // passed through unchanged after any passcode bookkeeping.
        itineraryObservables.refreshItinerary(ref, passcode, asset, autoRefresh)
            .flatMap {
                passcode?.let { code ->
                    val authCategoryId = "${it.first.refNumber.substringBefore("-")}-$code"
                    // zip waits for both the reference-code update and the last reference, then
                    // saves the new code with that reference's inspiration flag.
                    Observables.zip(
                        galsatiaDatabase.referenceCodeDao.updateReferenceCodeAsync(ref, authCategoryId).toObservable(),
                        referenceHistoryService.lastReference().toObservable()
                    ) { _, t2 ->
                        lastLoggedHolder.saveLastLoggedRefCode(
                            authCategoryId,
                            t2.isInspiration
                        ); it
                    }
                } ?: Observable.just(it)
            }
            .subscribe({ sendRefreshed(it.first, it.second, forceRefresh) }, { sendRefreshError(it, ref, null) })
    }

    /**
     * Uses refCode, else the nesting ref, and refreshes logins only when that stored itinerary is
     * older than a week or forceRefresh is set; an unknown reference does nothing.
     */
    private suspend fun refreshLoginsIfNeeded(refCode: String?, refreshWithNestings: String?, forceRefresh: Boolean) {
        (refCode ?: refreshWithNestings)?.let { code ->
            galsatiaDatabase.itineraryDao.getItineraryByReference(code)?.let { itinerary ->
                // 604800000 ms = one week
                if (itinerary.needsRefresh( forceRefresh, 604800000L, timeProvider.now())) {
                    try {
                        // A login failure is logged and swallowed so the itinerary refresh still
                        // runs.
                        authManager.refreshLogins()
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            }
        }
    }

    /**
     * Refreshes the root first, then each relative chosen by collectNestedItineraries. A failing
     * relative is reported and replaced by (itinerary, null), so one failure does not stop the
     * rest. An error loading the root propagates through blockingGet to doWork's catch.
     */
    private fun refreshWithNestings(ref: String, force: Boolean, parentOnly: Boolean): MutableList<Pair<Itinerary, InspirationResponse?>> =
        fetchItinerary(ref, force)
            .flatMap { result -> collectNestedItineraries(parentOnly, result.first, force) }
            .flatMap { itinerary ->
                itineraryObservables.refreshItinerary(itinerary.refNumber)
                    .doOnNext { sendRefreshed(it.first, it.second, force) }
                    .doOnError { e -> sendRefreshError(e, itinerary.refNumber, itinerary.id) }
                    .onErrorResumeNext { _: Throwable -> Observable.just(itinerary to null) }
            }
            .toList()
            .doOnError { e -> AppLogger.logException(e) }
            .blockingGet()

    private fun collectNestedItineraries(parentOnly: Boolean, itinerary: Itinerary, force: Boolean): Observable<Itinerary> {
        val now = timeProvider.now()
        val itinerariesToUpdate = ArrayList<Itinerary>()
        // currentNestingConfiguration is treated as the id of this itinerary's parent.
        val parentId = itinerary.currentNestingConfiguration
        // With parentOnly the parent is added whether or not it is stale.
        if (parentOnly) {
            parentId?.let { id ->
                nestingUtils.findItineraryById(id)?.let {
                    itinerariesToUpdate.add(it)
                }
            }
        } else if (parentId != null) {
            // Takes the parent and its other children, skipping this itinerary, which
            // fetchItinerary already handled, and keeps only those older than a week or all of
            // them when forced.
            nestingUtils.findItineraryById(parentId)
                ?.let { parent ->
                    listOf(parent)
                        .plus(nestingUtils.findItineraries(parent.id).filter { it.id != itinerary.id })
                        .filter { it.needsRefresh(force, 604800000L, now) }
                        .also { itinerariesToUpdate.addAll(it) }
                }
        } else {
            // With no parent, this itinerary's own children are refreshed, again filtered by the
            // one-week window.
            itinerariesToUpdate.addAll(
                nestingUtils.findItineraries(itinerary.id)
                    .filter { it.needsRefresh(force, 604800000L, now) }
            )
        }
        return Observable.fromIterable(itinerariesToUpdate)
    }

    private fun fetchItinerary(reference: String, forceRefresh: Boolean): Observable<Pair<Itinerary, InspirationResponse?>> =
        Observable.fromCallable { galsatiaDatabase.itineraryDao.getItineraryByReferenceSingle(reference).blockingGet() }
            .flatMap { itinerary ->
                // 86400000 ms = one day
                if (itinerary.needsRefresh(
                        forceRefresh,
                        86400000L,
                        timeProvider.now()
                    )
                ) {
                    itineraryObservables.refreshItinerary(itinerary.refNumber)
                } else {
                    // A fresh itinerary is not fetched, but still goes through sendRefreshed and
                    // is reported as a success.
                    Observable.just<Pair<Itinerary, InspirationResponse?>>(itinerary to null)
                }.doOnNext { itineraryResponse ->
                    sendRefreshed(itineraryResponse.first, itineraryResponse.second, forceRefresh)
                }
                    .doOnError { error: Throwable -> sendRefreshError(error, itinerary.refNumber, itinerary.id) }
                    .onErrorReturnItem(itinerary to null)
            }
            .doOnError { error: Throwable -> sendRefreshError(error, reference, null) }


    /**
     * Posts a failed ItineraryRefreshEvent, using an empty code when refCode is null, plus a
     * failed InspirationUpdateEvent for the same code.
     */
    private fun sendRefreshError(t: Throwable, refCode: String?, itineraryId: Long?) {
        AppLogger.logException(t)
        // Only GalsatiaApiException carries a status code into the event.
        val refreshEvent = when (t) {
            is GalsatiaApiException -> ItineraryRefreshEvent(refCode.orEmpty(), itineraryId, false, t.statusCode)
            else -> ItineraryRefreshEvent(refCode.orEmpty(), itineraryId, false)
        }
        EventBus.getDefault().post(refreshEvent)
        // an inspiration screen waiting on this refresh stops loading
        EventBus.getDefault().post(InspirationUpdateEvent(refCode, false, false))
    }

    private fun sendRefreshed(itinerary: Itinerary, inspiration: InspirationResponse?, forceRefresh: Boolean) {
        resumeOfflineMapIfNeeded(itinerary)
        EventBus.getDefault().post(ItineraryRefreshEvent(itinerary.refNumber, itinerary.id, true))
        // The inspiration is saved only when the itinerary references one and the refresh returned
        // a response; the assets flag is set only for INSPIRATION itineraries.
        if (itinerary.inspiration != null) {
            inspiration?.let { saveInspirationAsync(itinerary, it, forceRefresh, itinerary.type == Itinerary.ItineraryType.INSPIRATION) }
        }
    }

    private fun saveInspirationAsync(itineraryResult: Itinerary, inspirationResponse: InspirationResponse, forceRefresh: Boolean, refreshAssets: Boolean) {
        // Only a trip already stored under the response id is rebuilt; otherwise nothing happens
        // and no event is posted.
        val existing = galsatiaDatabase.tripDao.findTrip(inspirationResponse.id) ?: return
        // Uses the system clock instead of timeProvider, with a one-day window.
        if (!existing.needsRefresh(forceRefresh, 86400000L, System.currentTimeMillis())) return
        // With no scheduler set, fromCallable runs createInspiration during subscribe on the
        // calling thread.
        Observable.fromCallable { inspirationObservables.createInspiration(itineraryResult, inspirationResponse) }
            .subscribe(
                {
                    val event = InspirationUpdateEvent(it.referenceCode, true, true)
                    // For inspiration itineraries the asset download worker is enqueued with the
                    // new inspiration's id and the success event is not posted here.
                    if (refreshAssets) {
                        DownloadInspirationAssetsWorker.enqueueWork(applicationContext, it.id)
                    } else {
                        EventBus.getDefault().post(event)
                    }
                }, {
                    // A failed rebuild is reported under the existing trip's reference code.
                    EventBus.getDefault().post(InspirationUpdateEvent(existing.referenceCode, false, false))
                }
            )
    }

    private fun resumeOfflineMapIfNeeded(itinerary: Itinerary) {
        // Resumes the "mapOffline" task only when it has never completed and is not running; an
        // itinerary with no such task is skipped.
        downloadTaskManager.findTaskItem(itinerary.id, "mapOffline")?.let {
            if (!it.downloadCompletedAtLeastOnce && !it.isInProgress) serviceStarter.resumeOfflineMapDownload(itinerary.id)
        }
    }

}
