/*
 * Refreshes an itinerary's flight alerts in the background. doWork reads the itinerary id from the
 * input data and hands it to refreshItinerary. That method reads the itinerary from the database,
 * fetches alerts from the trip API and passes them to the flight alert updater. On success it
 * enqueues DownloadFlightMapsWorker for the same itinerary and posts a successful
 * FlightsRefreshEvent. Any exception posts a failed event and ends the work as failed, not
 * retried; getForegroundInfo supplies the notification used when the work runs in the foreground.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import api.TripApi
import app.itinerary.ItinerarySync
import events.FlightsRefreshEvent
import io.reactivex.Single
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import res.Colors
import res.Drawables
import res.Strings
import kotlinx.coroutines.rx2.await
import app.itinerary4.FlightAlertsUpdater
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler

class FlightsRefreshWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val flightsObservables: FlightAlertsUpdater,
    private val api: TripApi,
    private val serviceStarter: ItineraryWorkScheduler,
    private val authLocalData: ItinerarySync
) : CoroutineWorker(applicationContext, workerParams) {
    override suspend fun doWork(): Result {
        // 1. Get Itinerary ID
        val itineraryId = inputData.getLong("ITINERARY_ID", -1L)
        // -1 is the default for a missing key, so work enqueued without an itinerary id fails at
        // once.
        if (itineraryId == -1L) return Result.failure()

        AppLogger.debug(FlightsRefreshWorker::class.java, "Preparing download for Itinerary: $itineraryId")

        // 2. Perform the Download Logic
        return refreshItinerary(itineraryId)
    }


    /**
     * The notification channel id is the text of the notification_channel_flights string, so it
     * must match the id the channel was created with; setProgress(100, 0, true) shows an
     * indeterminate bar, and 99500 is the notification id.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val title = applicationContext.getString(Strings.notification_channel_flights)
        val description = applicationContext.getString(Strings.flights_refresh_notification_title)
        val message = applicationContext.getString(Strings.flights_refresh_notification_text)
        val icon = Drawables.ic_notification

        // This is the visual part of the notification
        val notification = NotificationCompat.Builder(applicationContext, title)
            .setSmallIcon(icon)
            .setContentTitle(description)
            .setContentText(message)
            .setColor(ContextCompat.getColor(applicationContext, Colors.notification_color))
            .setProgress(100, 0, true)
            .build()

        return ForegroundInfo(99500, notification)
    }

    private suspend fun refreshItinerary(itineraryId: Long): Result {
            try {
                // fromCallable defers the database read until await subscribes, and a missing
                // itinerary makes !! throw, which the catch turns into a failed result; the client
                // id is sent only when no API key is stored.
                val tripsSingle = Single.fromCallable { galsatiaDatabase.itineraryDao.getItinerary(itineraryId)!! }
                    .flatMap { itinerary ->
                        api.getFlightAlerts(
                            itinerary.refNumber,
                            if (authLocalData.hasApiKey()) null else itinerary.clientId
                        )
                            .flatMap { response ->
                                if (response.isSuccessful() && response.body() != null)
                                    // The body is known to be non-null here; an unsuccessful
                                    // response or an empty body becomes an error that skips alert
                                    // processing.
                                    Single.just(response.body())
                                else Single.error(
                                    Exception("Response was not successful or body was null. Code: ${response.code()}")
                                )
                            }
                            .flatMap { response ->
                                flightsObservables.processFlightAlerts(itineraryId, response.flightAlerts)
                            }
                    }
                // Suspends until the whole chain completes, or rethrows its error into the catch
                // below.
                tripsSingle.await()

                // Trigger next worker (Map Downloads)
                serviceStarter.enqueueItineraryWorker(itineraryId, DownloadFlightMapsWorker::class.java)

                EventBus.getDefault().post(FlightsRefreshEvent(itineraryId, true))
                return Result.success()
            } catch (e: Exception) {
                AppLogger.logError(e)
                EventBus.getDefault().post(FlightsRefreshEvent(itineraryId, false))
                return Result.failure()
            }

    }

}
