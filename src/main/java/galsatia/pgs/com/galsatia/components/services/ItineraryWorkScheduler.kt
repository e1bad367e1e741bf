/*
 * Builds and submits WorkManager requests for per-itinerary background jobs: directory and asset
 * downloads, token and login upkeep, journal sync, weather, flights, offline maps and itinerary
 * refreshes. Most methods either delegate to a worker's own enqueue helper or build a
 * OneTimeWorkRequest with string-keyed input such as "ITINERARY_ID", returning the WorkManager
 * Operation. Unique work names join a worker name with an id, so a repeat request for the same
 * item follows the chosen ExistingWorkPolicy instead of running twice. Offline map work shares one
 * unique name across all itineraries, and its resume and restart paths read the "mapOffline" task
 * state from ItineraryTaskManager to pick a policy.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.Operation
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import logging.AppLogger
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.RefreshUserLoginsWorker
import galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import galsatia.pgs.com.galsatia.features.itineraries.service.DownloadItineraryWorker
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker

/**
 * Helper class responsible for scheduling different long-running item-specific workers.
 */
class ItineraryWorkScheduler(private val applicationContext: Context, private val downloadTaskManager: ItineraryTaskManager) {

    companion object

    fun enqueueDirectory(referenceNumber: String): Operation = DownloadItineraryWorker.enqueue(applicationContext, referenceNumber)

    fun enqueueUserLoginRefresh(): Operation = RefreshUserLoginsWorker.enqueue(applicationContext)

    fun enqueueTokenRemoval(refCodes: Array<String>, userId: Long): Operation = RemoveTokensWorker.enqueue(applicationContext, refCodes, userId)

    /**
     * Unique per id with KEEP and not expedited, so while an update for the same id is still
     * pending or running a new call is ignored.
     */
    fun enqueueTokenUpdate(id: Long): Operation = enqueueUnique(UpdateTokensWorker::class.java, id, expedited = false)

    /**
     * Nothing is enqueued when both id and refNumber are null. The unique name uses id when
     * present, else refNumber (id 42 gives TAG + "_42"), and KEEP makes unfinished work for that
     * key absorb further calls; unlike most methods here it returns no Operation.
     */
    fun enqueueJournalSync(id: Long?, refNumber: String?) {
        if (id != null || refNumber != null) {
            val workManager = WorkManager.getInstance(applicationContext)
            workManager.enqueueUniqueWork(
                    SyncJournalWorker.TAG + "_" + (id ?: refNumber),
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.Builder(SyncJournalWorker::class.java)
                            .setInputData(Data.Builder().apply {
                                // Only non-null values are put, so the worker can receive either
                                // key or both.
                                id?.let { putLong("ITINERARY_ID", it) }
                                refNumber?.let { putString("ITINERARY_REF", it) }
                            }.build())
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .build()
            )
        }
    }

    fun enqueueLogout(apiKey: String, userId: String?): Operation = LogoutWorker.enqueue(applicationContext, apiKey, userId)

    fun enqueueWeatherUpdate(id: Long): Operation = enqueueUnique(WeatherWorker::class.java, id, expedited = true)

    /**
     * REPLACE cancels any pending or running refresh for this id and starts the new one, so the
     * newest request wins.
     */
    fun enqueueFlightsRefresh(id: Long): Operation = enqueueUnique(
            FlightsRefreshWorker::class.java,
            id,
            expedited = true,
            policy = ExistingWorkPolicy.REPLACE
    )

    /**
     * Plain enqueue, so repeated calls queue separate downloads; DOWNLOAD_SINGLE_VIDEO makes the
     * directory asset worker fetch just that one video asset.
     */
    fun enqueueDirectoryAssetsDownload(id: Long, videoAssetId: Long): Operation = WorkManager.getInstance(applicationContext)
            .enqueue(OneTimeWorkRequest.Builder(DownloadDirectoryAssetsWorker::class.java)
                    .setInputData(workDataOf(
                            "ITINERARY_ID" to id,
                            "DOWNLOAD_SINGLE_VIDEO" to videoAssetId
                    ))
                    .build()
            )

    /**
     * Every itinerary uses the same unique name "OfflineMaps", forming one chain; the default
     * APPEND_OR_REPLACE runs a new request after the current one, or starts a fresh chain if the
     * previous work failed or was cancelled. The input key here is ITINERARY_ID_KEY, not
     * ITINERARY_ID.
     */
    fun enqueueOfflineMapsWork(itineraryId: Long, existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE) {
        WorkManager.getInstance(applicationContext)
                .enqueueUniqueWork(
                        "OfflineMaps",
                        existingWorkPolicy,
                        OneTimeWorkRequest.Builder(OfflineMapsDownloadWorker::class.java)
                                .setInputData(workDataOf("ITINERARY_ID_KEY" to itineraryId))
                                .build()
                )
    }

    /**
     * REPLACE cancels whatever sits in the shared "OfflineMaps" chain, including downloads queued
     * for other itineraries.
     */
    fun replaceOfflineMapsDownload(itineraryId: Long) = enqueueOfflineMapsWork(itineraryId, ExistingWorkPolicy.REPLACE)

    /**
     * Cancels the whole shared "OfflineMaps" chain, whichever itineraries it holds.
     */
    fun cancelOfflineMapsDownload(itineraryId: Long): Operation = WorkManager.getInstance(applicationContext)
            .cancelUniqueWork("OfflineMaps")

    /**
     * Yields null and enqueues nothing when no "mapOffline" task exists for the itinerary; an
     * in-progress task is replaced so its work restarts, otherwise the request is appended to the
     * chain.
     */
    fun resumeOfflineMapDownload(itineraryId: Long) =
        downloadTaskManager.findTaskItem(itineraryId, "mapOffline")?.let {
            if (it.isInProgress) {
                replaceOfflineMapsDownload(itineraryId)
            } else {
                enqueueOfflineMapsWork(itineraryId)
            }
        }

    /**
     * Generic path for any worker that needs only ITINERARY_ID; not unique, so each call adds a
     * request.
     */
    fun enqueueItineraryWorker(itineraryId: Long, worker: Class<out ListenableWorker>): Operation = WorkManager.getInstance(applicationContext)
            .enqueue(OneTimeWorkRequest.Builder(worker)
                    .setInputData(workDataOf("ITINERARY_ID" to itineraryId))
                    .build()
            )

    /**
     * The first element of each pair becomes the input key and the second its value, so the caller
     * chooses which action key the refresh service sees; a null second stores a null string under
     * that key, and refNumberPair is added only when given.
     */
    fun enqueueItineraryRefresh(
        actionAndRefNumber: Pair<String, String?>,
        refNumberPair: Pair<String, String?>? = null,
        forceRefresh: Boolean = true,
        autoRefresh: Boolean = false,
        refreshAuthUserLogins: Boolean = true
    ): Operation {
        val inputData = Data.Builder()

        inputData.run {
            actionAndRefNumber.run {
                putString(first, second)
            }
            putBoolean("FORCE_REFRESH_KEY", forceRefresh)
            putBoolean("AUTO_REFRESH_KEY", autoRefresh)
            putBoolean("REFRESH_AUTH_USER_LOGINS_KEY", refreshAuthUserLogins)
            refNumberPair?.run {
                putString(first, second)
            }
        }

        // Plain enqueue, so each call adds another refresh request rather than merging with an
        // existing one.
        return WorkManager.getInstance(applicationContext)
                .enqueue(
                        OneTimeWorkRequest.Builder(ItineraryRefreshService::class.java)
                                .setInputData(inputData.build())
                                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                                .build()
                )
    }

    fun enqueueItineraryRefreshWithNestings(refNumber: String, forceRefresh: Boolean, parentOnly: Boolean = false): Operation = WorkManager.getInstance(applicationContext)
            .enqueue(OneTimeWorkRequest.Builder(ItineraryRefreshService::class.java)
                    .setInputData(workDataOf(
                            "REFRESH_ITINERARY_WITH_NESTINGS_KEY" to refNumber,
                            "FORCE_REFRESH_KEY" to forceRefresh,
                            "REFRESH_ITINERARY_WITH_PARENT_ONLY_KEY" to parentOnly
                    ))
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            )

    /**
     * Cancels every request in this app's WorkManager, not only ones scheduled here, then
     * pruneWork clears records of finished work.
     */
    fun cancelAllWork() {
        WorkManager.getInstance(applicationContext).run {
            cancelAllWork()
            pruneWork()
        }
    }

    /**
     * Each itinerary task whose "mapOffline" entry is in progress is appended to the shared chain
     * with the default policy, so several itineraries queue one after another and each restart is
     * logged.
     */
    fun restartOfflineMapDownloads() {
        downloadTaskManager.tasks.forEach { task ->
            task.getOrCreateTask("mapOffline").takeIf {
                it.isInProgress
            }?.apply {
                AppLogger.log("OfflineMaps", "Restarting offline download for itinerary: ${task.itineraryId}")
                enqueueOfflineMapsWork(task.itineraryId)
            }
        }
    }

    /**
     * Unique name is the worker's fully qualified class name plus the id, e.g. WeatherWorker's
     * name + "_7"; policy defaults to KEEP and expedited work falls back to normal when quota runs
     * out.
     */
    private fun enqueueUnique(workerClass: Class<out ListenableWorker>, id: Long, expedited: Boolean, policy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP): Operation = WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(
                    workerClass.name + "_" + id,
                    policy,
                    OneTimeWorkRequest.Builder(workerClass)
                            .setInputData(workDataOf("ITINERARY_ID" to id))
                            .apply {
                                if (expedited) {
                                    setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                                }
                            }
                            .build()
            )
}
