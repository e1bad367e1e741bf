/*
 * Runs in the background for each alarm broadcast and turns the ids in its input data into either
 * an in-app EventBus event or a system notification. enqueue copies the intent extras into Data.
 * doWork tries the notification-id path first and the flight-reminder path second. In each path,
 * the app's inForeground flag decides between an event and a system notification. Lookups go
 * through AlarmScheduler, and the database and ItineraryRepository serve only auto-opening
 * notifications.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import events.AutoOpenEvent
import events.FlightReminderEvent
import events.SingleNotificationEvent
import app.db.ItineraryType
import logging.AppLogger
import notifications.AlarmScheduler
import notifications.SystemNotificationHelper
import org.greenrobot.eventbus.EventBus
import app.itinerary.ItineraryRepository
import app.background.ReferenceCodeStore
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class NotificationWorker @AssistedInject constructor(
	@Assisted applicationContext: Context,
	@Assisted  workerParams: WorkerParameters,
	private val notificationsHelper: AlarmScheduler,
	private val systemNotificationHelper: SystemNotificationHelper,
	private val galsatiaDatabase: GalsatiaDatabase,
	private val lastLoggedHolder: ReferenceCodeStore,
	private val galsatiaRepository: ItineraryRepository
): CoroutineWorker(applicationContext, workerParams) {

	override suspend fun doWork(): ListenableWorker.Result {
		try {
			AppLogger.debug(NotificationWorker::class.java, "Notification broadcast received.")
			// A value of -1 means absent, because enqueue copies a missing extra as -1. A
			// flight-reminder request therefore falls through to the flight path. If both ids are
			// set, this path returns first and the flight id is ignored.
			val notificationId = inputData.getLong("EXTRA_NOTIFICATION_ID", -1)
			if (notificationId != -1L) {
				AppLogger.debug(NotificationWorker::class.java, "notificationId: $notificationId")
				// A null lookup ends the work as failure. A found result splits into the
				// itinerary, the stored notification and the push value.
				notificationsHelper.findNotification(notificationId)?.let { block ->

					val itinerary = block.first
					val notification = block.second
					val push = block.third

					val app = applicationContext as BaseApp
					val foreground = app.inForeground

					if (foreground) {

						if (notification.itinerary == null) {
							AppLogger.logException(Exception("Itinerary is null in notification: ${notification.content}"))
						} else {
							// A non-null lead name reached through ?. also proves that itinerary
							// is non-null, which is what makes both itinerary!! uses below hold.
							if (itinerary?.leadName == null) {
								AppLogger.logException(Exception("Lead name is null in notification: ${notification.content}"))
							} else {
								AppLogger.debug(NotificationWorker::class.java, "Activity is visible, sending event to show dialog.")

								if (notification.type == ItineraryType.AUTOOPENING) {
									// Empty content falls back to the fixed default message; any
									// other content is used unchanged.
									val message = notification.content.let {
										if (it.isEmpty()) "New information available" else it
									}
									// No event is posted when the itinerary has no inspiration id
									// or when no trip is found for that id.
									itinerary!!.inspiration?.let {dbId ->
										galsatiaDatabase.tripDao.findTrip(dbId)?.let {inspiration->
											EventBus.getDefault().post(AutoOpenEvent(inspiration.referenceCode, inspiration.id, null, message))
										}
									}
								} else {
									EventBus.getDefault().post(SingleNotificationEvent(itinerary!!.id, push ))
								}
							}
						}
					} else {
						val notText = notification.content
						AppLogger.debug(NotificationWorker::class.java, "Showing system notification: $notText")

						if (notification.type == ItineraryType.AUTOOPENING) {

							itinerary?.let { ito ->
								ito.inspiration?.let {dbId->

									// Itineraries other than the last logged one are saved before notifying
									if (itinerary.refNumber != lastLoggedHolder.getLastLoggedRefCode()) {
										// A failed save is only logged, so the notification below
										// is still attempted.
										try {
											galsatiaRepository.saveItineraryByRef(itinerary.refNumber, null, false)
										} catch (e: Exception) {
											AppLogger.logError(NotificationWorker::class.java.name, e)
										}
									}

									// Nothing is shown when the trip is missing or has no
									// reference code, yet the work still reports success.
									galsatiaDatabase.tripDao.findTrip(dbId)?.let {inspiration->
										inspiration.referenceCode?.let {
											// The stored notification has no title of its own.
											systemNotificationHelper.showAutoOpenNotification(
												null,
												notification.content,
												it,
												itinerary
											)
										}
									}

								}
							}
						} else {
							systemNotificationHelper.showNotification(itinerary, notification, push)
						}
					}

					// Success is returned whenever the notification was found, even when a null
					// check above only logged an exception.
					return ListenableWorker.Result.success()
				} ?: run {
					return ListenableWorker.Result.failure()
				}
			}

			val flightId = inputData.getLong("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", -1)
			if (flightId != -1L) {
				// The itinerary id and type are passed on as read, so a missing itinerary id
				// arrives as -1 and a missing type arrives as null.
				val itineraryId = inputData.getLong("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", -1)
				val type = inputData.getString("EXTRA_FLIGHT_REMINDER_TYPE")
				// A null reminder ends as failure. Otherwise the foreground check, read here from
				// BaseApp.instance rather than from the worker's context, chooses between an event
				// and a system notification.
				notificationsHelper.findFlightReminder(flightId, itineraryId, type)?.let { reminder ->
					if (!BaseApp.instance.inForeground) {

						systemNotificationHelper.showFlightReminder(reminder)
					} else {
						EventBus.getDefault().post(FlightReminderEvent(reminder))
					}
				} ?: run {
					return ListenableWorker.Result.failure()
				}

				return ListenableWorker.Result.success()
			}

			AppLogger.logException(Exception("No notificationId or flightId"))

			return ListenableWorker.Result.failure()
		} catch (e: Exception) {
			AppLogger.logError(NotificationWorker::class.java.simpleName, e)
			// Any exception, including a failed cast of applicationContext to BaseApp, ends as
			// failure without retry.
			return ListenableWorker.Result.failure()
		}
	}

	override suspend fun getForegroundInfo(): ForegroundInfo {
		return ForegroundInfo(99200, systemNotificationHelper.buildForegroundNotification())
	}

	companion object {
		// Copies the notification and flight reminder extras of the intent into the worker's input data
		fun enqueue(context: Context, intent: Intent): Operation {
			val workManager = WorkManager.getInstance(context)
			// All four keys are written on every request, whichever builder made the intent, with
			// -1 for any missing id.
			val notificationIdExtra = "EXTRA_NOTIFICATION_ID" to intent.getLongExtra("EXTRA_NOTIFICATION_ID", -1)
			val flightIdExtra = "EXTRA_FLIGHT_REMINDER_FLIGHT_ID" to intent.getLongExtra("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", -1)
			val itineraryIdExtra = "EXTRA_FLIGHT_REMINDER_ITINERARY_ID" to intent.getLongExtra("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", -1)
			val typeExtra = "EXTRA_FLIGHT_REMINDER_TYPE" to intent.getStringExtra("EXTRA_FLIGHT_REMINDER_TYPE")
			val extras = arrayOf(notificationIdExtra, flightIdExtra, itineraryIdExtra, typeExtra)
			val data = (Data.Builder().apply { extras.forEach { pair -> put( pair.first, pair.second) } }).build()
			val builder = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
			val workRequest = builder.setInputData(data).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
			return workManager.enqueue(workRequest)
		}
	}
}
