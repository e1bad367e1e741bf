/*
 * Runs a logout call in the background through WorkManager. The companion enqueue packs the API
 * key and an optional device id into the work input. doWork reads them back and passes them to the
 * auth repository. The constructor takes an auth repository and a notification helper, so a custom
 * WorkerFactory has to build this worker.
 */
package galsatia.pgs.com.galsatia.components.services

import notifications.SystemNotificationHelper

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import app.itinerary.AuthRepository

import logging.AppLogger

class LogoutWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        private val authManager: AuthRepository,
        private val systemNotificationHelper: SystemNotificationHelper
) : CoroutineWorker(applicationContext, workerParams) {

    companion object {
        private const val API_KEY_EXTRA = "API_KEY_EXTRA"
        private const val DEVICE_ID_EXTRA = "DEVICE_ID_EXTRA"

        /**
         * Asks for expedited execution; when the app's expedited quota is used up, the request
         * runs as ordinary work instead. A null deviceId is stored as null and read back as null.
         */
        fun enqueue(context: Context, apiKey: String, deviceId: String?): Operation {
            val request = OneTimeWorkRequestBuilder<LogoutWorker>()
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(workDataOf(API_KEY_EXTRA to apiKey, DEVICE_ID_EXTRA to deviceId))
                    .build()

            return WorkManager.getInstance(context).enqueue(request)
        }
    }

    override suspend fun doWork(): Result {
        return try {
            val apiKey = inputData.getString(API_KEY_EXTRA)
            // Without an API key nothing is sent and the work still ends as succeeded, so it is
            // never retried.
            if (apiKey != null) {
                val deviceId = inputData.getString(DEVICE_ID_EXTRA)
                authManager.logout(apiKey, deviceId)
            }

            Result.success()
        } catch (e: Exception) {
            AppLogger.logIt(e)
            // Any failure reruns the whole logout call later under WorkManager backoff.
            Result.retry()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Notification id used while the logout runs in the foreground
        return ForegroundInfo(99200, systemNotificationHelper.buildForegroundNotification())
    }
}
