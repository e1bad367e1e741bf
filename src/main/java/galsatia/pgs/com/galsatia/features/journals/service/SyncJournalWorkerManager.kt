/*
 * Runs one journal sync and maps its outcome to a WorkManager Result. It picks the sync by
 * itinerary id or by reference and raises the "journal" task flag. It then awaits the repository's
 * Rx source, posts the completion event and queues DownloadJournalAssetsWorker for the same id.
 * Any exception goes to handleError, which logs it, may show a toast and returns failure. The
 * finally block lowers the flag on every exit.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import kotlinx.coroutines.rx2.await
import repository.JournalSyncRepository
import app.itinerary.task.ItineraryTaskManager
import app.itinerary.ZoneProvider
import logging.LogUtilsProvider
import app.login.NetworkMonitor
import app.res.ResourceIdsPrimary

class SyncJournalWorkerManager(private val applicationContext: Context,
                               private val journalObservables: JournalSyncRepository,
                               private val downloadTaskManager: ItineraryTaskManager,
                               private val eventBusProvider: ZoneProvider,
                               private val logUtilsProvider: LogUtilsProvider) {

    suspend fun sync(itineraryId: Long, refNumber: String?): ListenableWorker.Result {
        // The task flag and the asset download are kept under the itinerary's id, also when the
        // sync was asked for by reference.
        val taskId = if (itineraryId != -1L) itineraryId else refNumber?.let { journalObservables.findItineraryId(it) } ?: -1L
        return try {
            // id is the repository's Rx source, or null when neither input is usable. For
            // itineraryId -1 and refNumber null, nothing is awaited and the steps below still run
            // with taskId -1.
            val id = if (itineraryId != -1L) {
                logUtilsProvider.log(SyncJournalWorkerManager::class.java, "Started sync for $itineraryId")
                journalObservables.syncItineraryById(itineraryId)
            } else if (refNumber != null && refNumber.isNotEmpty()) {
                logUtilsProvider.log(SyncJournalWorkerManager::class.java, "Started sync for $refNumber")
                journalObservables.syncItineraryByRefNumber(refNumber)
            } else {
                logUtilsProvider.logError(Exception("No correct itineraryID or refNumber"))
                null
            }

            // The flag is raised before awaiting so it covers the whole sync; the finally below
            // lowers it.
            downloadTaskManager.updateTaskFlag(taskId, "journal", true)

            // Suspends until the sync finishes; an error raised here skips the event and the
            // enqueue and lands in the catch.
            id?.await()

            logUtilsProvider.log(SyncJournalWorkerManager::class.java, "Completed sync for ${(if(itineraryId != -1L) itineraryId else refNumber)}")
            eventBusProvider.provideDefault().post(SyncJournalWorker.SyncCompletedEvent)
            // Journal images the sync could not fetch are downloaded in the background.
            WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequestBuilder<DownloadJournalAssetsWorker>()
                .setInputData(workDataOf("ITINERARY_ID" to taskId)).build())
            ListenableWorker.Result.success()
        } catch (exception: Exception) {
            handleError(exception)
        } finally {
            // Runs after both success and failure, so the flag never stays set.
            downloadTaskManager.updateTaskFlag(taskId, "journal", false)
        }
    }

    /**
     * A toast is shown only when the throwable has a message. Connection errors get their own
     * text. The toast is posted to the main looper because this runs on a worker thread. It always
     * returns failure.
     */
    private fun handleError(throwable: Throwable): ListenableWorker.Result {
        logUtilsProvider.logError(throwable)
        throwable.message?.let {
            val message = if (NetworkMonitor.isConnectionError(throwable)) {
                ResourceIdsPrimary.connectionErrorMessage
            } else {
                ResourceIdsPrimary.syncErrorMessage
            }
            val mainLooper = applicationContext.mainLooper
            if (mainLooper != null) {
                Handler(mainLooper).post {
                    Toast.makeText(applicationContext, applicationContext.getString(message), Toast.LENGTH_SHORT).show()
                }
            }
        }

        return ListenableWorker.Result.failure()
    }

}
