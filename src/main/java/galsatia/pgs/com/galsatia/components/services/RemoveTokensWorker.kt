/*
 * Removes a batch of reference codes on the server in the background. enqueue stores the codes and
 * an itinerary id in the work input. doWork sends one removal request per code, in order, and
 * waits for each before sending the next.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import kotlinx.coroutines.rx2.await

import logging.AppLogger

class RemoveTokensWorker(applicationContext: Context, workerParams: WorkerParameters,
                         private val referenceHistoryService: ReferenceHistoryService) : CoroutineWorker(applicationContext, workerParams) {

    companion object {
        private const val REF_CODES_EXTRA = "REF_CODES_EXTRA"
        private const val PARENT_ID_EXTRA = "PARENT_ID_EXTRA"

        internal fun enqueue(context: Context, refCodes: Array<String>, itineraryId: Long): Operation {
            val request = OneTimeWorkRequestBuilder<RemoveTokensWorker>()
                .setInputData(workDataOf(REF_CODES_EXTRA to refCodes, PARENT_ID_EXTRA to itineraryId))
                .build()

            return WorkManager.getInstance(context).enqueue(request)
        }
    }


    override suspend fun doWork(): Result {
        var hasAtLeastOneError = false

        // A missing code array ends the work as succeeded without sending any request.
        inputData.getStringArray(REF_CODES_EXTRA)?.forEach { refCode ->
            try {
                // The default -1 and any value of 0 or below become null, so no linked id is sent.
                val linkedId = inputData.getLong(PARENT_ID_EXTRA, -1).takeIf { it > 0 }
                referenceHistoryService.sendRemoveInfoToServer(refCode, linkedId).await()
            } catch (e: Exception) {
                // Logged under a descriptive message, keeping the original stack trace
                AppLogger.logIt(Exception("Couldn't remove ref code: $refCode").apply { stackTrace = e.stackTrace })
                // A failure doesn't stop the loop, so the remaining codes are still sent.
                hasAtLeastOneError = true
            }
        } ?: return Result.success()

        // A retry resends every code in the input, including codes that already succeeded.
        return if (hasAtLeastOneError) Result.retry() else Result.success()
    }
}
