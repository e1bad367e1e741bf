/*
 * Runs a one-off background job that asks the auth repository to refresh logins. The companion
 * object schedules it through WorkManager as expedited work that drops to normal work when the
 * expedited quota is used up. Because the work is expedited, WorkManager may call
 * getForegroundInfo to get the notification it shows while the job runs as a foreground service.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.itinerary.AuthRepository
import logging.AppLogger
import notifications.SystemNotificationHelper

class RefreshUserLoginsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val authManager: AuthRepository,
    private val systemNotificationHelper: SystemNotificationHelper
) : CoroutineWorker(applicationContext, workerParams) {

    companion object Scheduler {
        /**
         * Each call enqueues a fresh request under no unique name, so repeated calls can leave
         * several refreshes queued.
         */
        fun enqueue(
            context: Context
        ): Operation = WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequest.Builder(RefreshUserLoginsWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        )
    }


    /**
     * Any exception is logged and mapped to Result.failure() rather than escaping the worker.
     */
    override suspend fun doWork(): Result = try {
        // A thrown exception skips the success result and goes to the catch branch below.
        authManager.refreshLogins()
        Result.success()
    } catch (e: Exception) {
        AppLogger.logException(e)
        Result.failure()
    }

    /**
     * The notification id is fixed, so every run reuses the same notification slot.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = ForegroundInfo(
        99200,
        systemNotificationHelper.buildForegroundNotification()
    )

}
