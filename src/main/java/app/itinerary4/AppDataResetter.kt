/*
 * Erases the app's locally held state and, through resetSession, also ends the server-side
 * session. resetAppData runs a fixed sequence. It drops the stored API key and held itinerary
 * data, cancels scheduled work, in-flight calls on all four HTTP clients and all notifications. It
 * then empties the database, the cache, seven preference files and offline map data. resetSession
 * wraps that sequence on the IO dispatcher and, after the wipe, queues a logout job using
 * credentials it captured beforehand.
 */
package app.itinerary4

import android.app.NotificationManager
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import notifications.AlarmScheduler
import app.prefs.ApiKeyStore
import app.storage.CacheCleaner
import app.itinerary.task.ItineraryTaskManager
import logging.LogUtilsProvider
import app.offlinemaps.OfflineMapsManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import okhttp3.OkHttpClient
import app.background.ReferenceCodeStore

class AppDataResetter(
        private val serviceStarter: ItineraryWorkScheduler,
        private val itineraryHolder: ItineraryHolder,
        private val galsatiaDatabase: GalsatiaDatabase,
        private val internalFileUtils: CacheCleaner,
        private val lastLoggedHolder: ReferenceCodeStore,
        private val ioDispatcher: CoroutineDispatcher,
        private val apiKeyManager: ApiKeyStore,
        private val downloadTaskManager: ItineraryTaskManager,
        private val notificationsHelper: AlarmScheduler,
        private val notificationManager: NotificationManager,
        private val okHttpClient: OkHttpClient,
        private val okhttpClientLowTimeouts: OkHttpClient,
        private val okhttpClientLowTimeoutsGalsatiaApi: OkHttpClient,
        private val okHttpClientGalsatia: OkHttpClient,
        private val defaultSharedPreferences: SharedPreferences,
        private val appSharedPreferences: SharedPreferences,
        private val deviceSharedPreferences: SharedPreferences,
        private val settingsSharedPreferences: SharedPreferences,
        private val downloadTaskManagerSharedPreferences: SharedPreferences,
        private val itineraryHolderSharedPreferences: SharedPreferences,
        private val poiSharedPreferences: SharedPreferences,
        private val mapboxOfflineManagerProvider: OfflineMapsManager,
        private val logUtilsProvider: LogUtilsProvider
) {


    /**
     * Uses commit rather than apply, so the file is written before this returns. The result is
     * true only if the write succeeded, and every caller in this class ignores it.
     */
    fun clearPreferences(preferences: SharedPreferences): Boolean {
        return preferences.edit().clear().commit()
    }

    fun resetAppData() {
        // All steps share one try block, so the first step that throws skips every step after it.
        // The exception is only logged, never rethrown, so callers cannot tell a partial wipe from
        // a full one.
        try {
            apiKeyManager.setApiKey(null)
            itineraryHolder.reset()
            lastLoggedHolder.clearPreferences()
            downloadTaskManager.clearTasks()
            serviceStarter.cancelAllWork()
            okHttpClient.dispatcher.cancelAll()
            okhttpClientLowTimeouts.dispatcher.cancelAll()
            okhttpClientLowTimeoutsGalsatiaApi.dispatcher.cancelAll()
            okHttpClientGalsatia.dispatcher.cancelAll()
            notificationsHelper.clearNotifications()
            notificationManager.cancelAll()
            galsatiaDatabase.clearAllTables()
            internalFileUtils.clearCache()
            clearPreferences(defaultSharedPreferences)
            clearPreferences(appSharedPreferences)
            clearPreferences(deviceSharedPreferences)
            clearPreferences(settingsSharedPreferences)
            clearPreferences(downloadTaskManagerSharedPreferences)
            clearPreferences(itineraryHolderSharedPreferences)
            clearPreferences(poiSharedPreferences)
            mapboxOfflineManagerProvider.clearOfflineData()
        } catch (e: Exception) {
            logUtilsProvider.logException(e)
        }
    }

    suspend fun resetSession() =
            withContext(ioDispatcher) {
                // The key and the token stored under "TOKEN" are read before resetAppData, because
                // that call sets the key to null and clears deviceSharedPreferences, which would
                // erase both.
                val apiKey = apiKeyManager.apiKey
                val fcmToken = deviceSharedPreferences.getString(
                        "TOKEN",
                        null
                )

                resetAppData()

                // The job is enqueued after resetAppData, so the cancelAllWork inside it cannot
                // remove this logout job. With no stored key nothing is queued, and the token
                // passed may be null.
                if (apiKey != null) {
                    serviceStarter.enqueueLogout(apiKey, fcmToken)
                }
            }
}
