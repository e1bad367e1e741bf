/*
 * Downloads one itinerary by reference number as background work, then tells the user. enqueue
 * packs the reference into the request's input data, and doWork reads it back, calls
 * downloadItinerary and, while the app is in the background, shows a system notification for the
 * stored itinerary.
 */
package galsatia.pgs.com.galsatia.features.itineraries.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.auth.LoginAuthenticator
import logging.AppLogger
import notifications.SystemNotificationHelper
import app.res.ResourceIdsPrimary
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class DownloadItineraryWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val downloadItineraryWorkerManager: LoginAuthenticator,
    private val systemNotificationHelper: SystemNotificationHelper,
    private val galsatiaDatabase: GalsatiaDatabase
) : CoroutineWorker(applicationContext, workerParams) {

    companion object {
        /**
         * Declared inside the companion, so javaClass is the companion's class; this name is the
         * tag on every request and the prefix of each unique work name.
         */
        private val TAG: String = javaClass.name

        fun enqueue(context: Context, referenceNumber: String): Operation {
            val workManager = WorkManager.getInstance(context)
            val operation = OneTimeWorkRequest.Builder(DownloadItineraryWorker::class.java)
                .setInputData(workDataOf("REFERENCE_NUMBER" to referenceNumber))
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .addTag(getTag())
                .build()
            // With KEEP, enqueueing a reference whose work is still pending or running keeps that
            // work and drops the new request.
            return workManager.enqueueUniqueWork(
                "${getTag()}_${referenceNumber}",
                ExistingWorkPolicy.KEEP,
                operation
            )
        }

        fun getTag(): String {
            return TAG
        }
    }

    override suspend fun doWork(): Result {
        try {
            // A missing reference throws into the catch below, ending as failure with the same
            // toast and log.
            val referenceNumber = inputData.getString("REFERENCE_NUMBER")
                ?: throw Exception("Reference number is null")

            downloadItineraryWorkerManager.downloadItinerary(referenceNumber)
            // Notifies only when the app is not in the foreground and the database holds an
            // itinerary for this reference; a null lookup still ends as success.
            if(applicationContext is BaseApp && !(applicationContext as BaseApp).inForeground){
                val itinerary = galsatiaDatabase.itineraryDao.getItineraryByReference(referenceNumber)
                if (itinerary != null) {
                    systemNotificationHelper.notifyItinerary(itinerary)
                }
            }
            return Result.success()
        } catch (e: Exception) {
            // Show toast only if app is in foreground
            if(applicationContext is BaseApp && (applicationContext as BaseApp).inForeground){
                // Show toast on main thread
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(applicationContext, ResourceIdsPrimary.error_downloading_itinerary, Toast.LENGTH_SHORT).show()
                }
            }
            AppLogger.log(e)
            // Every exception yields failure rather than retry.
            return Result.failure()
        }
    }

    /**
     * Supplies the notification WorkManager shows when it runs this expedited request as
     * foreground work.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(99200, systemNotificationHelper.buildForegroundNotification())
    }
}
