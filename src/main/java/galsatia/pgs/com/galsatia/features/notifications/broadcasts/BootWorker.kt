/*
 * Runs after a boot broadcast as a one-time WorkManager job that walks every stored itinerary and
 * hands each one to the AlarmScheduler. BootBroadcastReceiver calls enqueue, and WorkManager then
 * calls doWork. getForegroundInfo supplies the notification WorkManager shows if the expedited
 * request has to run as foreground work.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import logging.AppLogger
import notifications.AlarmScheduler
import notifications.SystemNotificationHelper
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class BootWorker @AssistedInject constructor(
	@Assisted applicationContext: Context,
	@Assisted  workerParams: WorkerParameters,
	private val notificationsHelper: AlarmScheduler,
	private val systemNotificationHelper: SystemNotificationHelper,
	private val galsatiaDatabase: GalsatiaDatabase

): CoroutineWorker(applicationContext, workerParams) {

	override suspend fun doWork(): ListenableWorker.Result {
		try {
			//Reregister alerts
			galsatiaDatabase.itineraryDao.getAllItineraries().forEach {
				notificationsHelper.scheduleReminders(it)
				notificationsHelper.cancelNotification(it.id)
			}

			return ListenableWorker.Result.success()
		} catch (e: Exception) {
			AppLogger.logError(BootWorker::class.java.simpleName, e)
			// Failure is final for a one-time request, so this worker does not run again until the
			// next enqueue.
			return ListenableWorker.Result.failure()
		}
	}

	override suspend fun getForegroundInfo(): ForegroundInfo {
		return ForegroundInfo(99200, systemNotificationHelper.buildForegroundNotification())
	}

	companion object {
		// Enqueues a single run of this worker
		fun enqueue(context: Context): Operation {
			val workManager = WorkManager.getInstance(context)
			val workRequest = OneTimeWorkRequest.Builder(BootWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
			return workManager.enqueue(workRequest)
		}
	}
}
