/*
 * Downloads the weather forecast for every location of one itinerary and stores each forecast as a
 * JSON row. doWork reads the itinerary id from the input data. It checks the shared task manager's
 * "weather" item, so a run that starts while another is flagged as running for the same itinerary
 * returns without working. downloadWeather sets that running flag, fetches cities one at a time,
 * saves rows through noteDao and reports progress. It clears the flag on every exit path. On full
 * success it records the refresh time and, if this itinerary is the selected one, resets the
 * holder and posts a RefreshEvent.
 */
package galsatia.pgs.com.galsatia.features.weather.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import api.WeatherApi
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.db.Weather
import app.itinerary.ZoneProvider
import app.itinerary.task.ItineraryTaskManager
import logging.AppLogger
import notifications.SystemNotificationHelper
import com.google.gson.Gson
import data.weather.CityWeather
import java.sql.SQLException
import kotlinx.coroutines.delay
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class WeatherWorker @AssistedInject constructor(
    @Assisted applicationContext: Context,
    @Assisted workerParams: WorkerParameters,
    val systemNotificationHelper: SystemNotificationHelper,
    private val downloadTaskManager: ItineraryTaskManager,
    val api: WeatherApi,
    val itineraryHolder: ItineraryHolder,
    val galsatiaDatabase: GalsatiaDatabase,
    private val gsonWithNulls: Gson
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * Used only by resetHolder to post RefreshEvent after a successful refresh.
     */
    val eventBus = ZoneProvider().provideDefault()

    /**
     * Marker event with no data, posted when the currently selected itinerary's weather has been
     * refreshed.
     */
    class RefreshEvent

    companion object {
        val TAG: String = WeatherWorker::class.java.simpleName
    }

    /**
     * Progress goes to the "weather" task: -1 when there are no cities, 0 to 99 during the loop,
     * and 100 at the end.
     */
    private fun updateProgress(itineraryId: Long, progress: Int) {

        this.downloadTaskManager.updateTaskProgress(itineraryId, "weather", progress)
    }

    override suspend fun doWork(): Result {
        // The default of -1 means the key was absent, and the worker fails.
        val itineraryId = inputData.getLong("ITINERARY_ID", -1)
        AppLogger.info(TAG, "WeatherService ItineraryId = $itineraryId")
        if (itineraryId == -1L) {
            AppLogger.logException(Exception("Incorrect Itinerary id: $itineraryId"))
            return Result.failure()
        }


        // With no task item the download still runs. With an item whose isRunning flag is set, it
        // returns success without doing anything.
        val downloadItem = downloadTaskManager.findTaskItem(itineraryId, "weather")
        if (downloadItem != null) {
            if (!downloadItem.isRunning) {
                return downloadWeather(itineraryId)
            } else {
                AppLogger.logException(Exception("WeatherService already running for ItineraryId = $itineraryId"))
                return Result.success()
            }
        }
        return downloadWeather(itineraryId)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(99200, systemNotificationHelper.buildForegroundNotification())
    }


    private suspend fun downloadWeather(
            itineraryId: Long
    ): Result {

        AppLogger.info(TAG, "WeatherService download started for ItineraryId = $itineraryId")
        setWeatherRunning(itineraryId, true)

        updateProgress(itineraryId, 0)


        // If the itinerary is missing, the running flag is cleared before failing so later runs
        // are not blocked.
        val itinerary = this.galsatiaDatabase.itineraryDao.getItinerary(itineraryId)
        itinerary ?: run {
            AppLogger.logException(Exception("Itinerary does not exist"))
            this.setWeatherRunning(itineraryId, false)
            return Result.failure()
        }


        val cities = this.galsatiaDatabase.locationDao.getLocationsByItinerary(itineraryId)



        val cityNum = cities.size

        //edge case, no data to download
        if (cityNum == 0) {
            updateProgress(itineraryId, -1)
            this.setWeatherRunning(itineraryId, false)
            return Result.success()

        }

        // Integer division: with 3 cities the step is 33, so the loop reports 33, 66 and 99, and
        // the final 100 is set after the loop. With more than 100 cities the step is 0 and
        // progress stays at 0 until then.
        val progressIncrement = 100 / cityNum
        var weatherProgress = 0
        var errors = false

        for (cityNode in cities) {
            try {
                delay(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            try {
                val weatherResponse: WeatherForecast
                // execute() is a blocking call that runs on this worker's coroutine.
                val newCallResponse = this.api.getWeatherForecast(
                        cityNode.latitude,
                        cityNode.longitude
                ).execute()

                // An unsuccessful response or an empty body becomes a GalsatiaApiException, caught
                // below.
                if (newCallResponse.isSuccessful && newCallResponse.body() != null) {
                    weatherResponse = newCallResponse.body()!!

                } else {
                    throw GalsatiaApiException(newCallResponse.message(), newCallResponse.code())
                }

                val response = CityWeather()
                response.fillFrom(weatherResponse)


                val json = gsonWithNulls.toJson(response)
                // The row is keyed by location id and itinerary id and holds the CityWeather
                // serialised as JSON.
                val stop = Weather(cityNode.id, itinerary.id, json)

                val noteDao = this.galsatiaDatabase.noteDao


                // Updating an existing row for this location instead of inserting keeps repeated
                // refreshes from adding duplicates.
                if (noteDao.findNote(cityNode.id) != null) {
                    noteDao.update(stop)
                } else {
                    noteDao.insertRow(stop)
                }

                weatherProgress += progressIncrement

                // Holds back 100 so that only the completed run reports it.
                if (weatherProgress < 100) {
                    updateProgress(itineraryId, weatherProgress)
                }

            } catch (e: Exception) {
                AppLogger.error(TAG, "Failed to load weather for $cityNode")
                AppLogger.logException(e)
                errors = true
                break
            }

        }


        val resultCode: Result
        if (errors) { // there was an error...

            //only treat as a "success" if we have all values
            if (this.galsatiaDatabase.noteDao.countNotes(itineraryId) >= cityNum) {
                updateProgress(itineraryId, 100)
            }

            resultCode = Result.failure()
        } else {
            // store the time of this refresh
            val nowMilli = System.currentTimeMillis()
            // A SQLException here is only logged and does not turn the run into a failure.
            try {
                this.galsatiaDatabase.itineraryDao.updateRefreshDate(itineraryId, nowMilli)
            } catch (e: SQLException) {
                AppLogger.error(TAG, "updating date error")
                AppLogger.logException(e)
            }


            updateProgress(itineraryId, 100)
            resetHolder(itineraryId)
            AppLogger.info(TAG, "Refreshed $nowMilli and reset holder")
            resultCode = Result.success()

        }

        this.setWeatherRunning(itineraryId, false)
        return resultCode
    }

    /**
     * For the selected itinerary, calls onItineraryDeleted on the holder and posts RefreshEvent.
     * Any other itinerary is only logged.
     */
    private fun resetHolder(newId: Long) {
        val currentID = this.itineraryHolder.getItineraryId()

        //if this is the current itinerary, schedule an update
        if (currentID == newId) {
            this.itineraryHolder.onItineraryDeleted(newId)

            this.eventBus.post(RefreshEvent())
        } else {
            AppLogger.info(TAG, "weather refreshed for itinerary that is not currently selected")
        }
    }

    /**
     * doWork reads this flag through findTaskItem to skip overlapping runs.
     */
    private fun setWeatherRunning(itineraryId: Long, isRunning: Boolean) {
        downloadTaskManager.updateTaskFlag(itineraryId, "weather", isRunning)
        AppLogger.info(TAG, "[$itineraryId] weather running=$isRunning")
    }
}
