/*
 * WorkManager coroutine worker that reads an itinerary id and a reference from its input data and
 * passes both to SyncJournalWorkerManager. It returns whatever Result the manager produces. When
 * run in the foreground it shows a notification built by the notification helper.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import notifications.SystemNotificationHelper

class SyncJournalWorker(applicationContext: Context,
                        workerParams: WorkerParameters,
                        private val notificationHelper: SystemNotificationHelper,
                        private val syncManager: SyncJournalWorkerManager) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * Posted by SyncJournalWorkerManager on the event bus once a sync has finished.
     */
    object SyncCompletedEvent

    companion object {
        val TAG: String = this::class.java.name
    }


    override suspend fun doWork(): Result {
        // -1 marks a missing id; the manager then falls back to the reference string.
        val itineraryId = inputData.getLong("ITINERARY_ID", -1L)
        val refNumber = inputData.getString("ITINERARY_REF")
        return syncManager.sync(itineraryId, refNumber)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Fixed id of the foreground notification shown while the journal syncs
        return ForegroundInfo(99200, notificationHelper.buildForegroundNotification())
    }
}
