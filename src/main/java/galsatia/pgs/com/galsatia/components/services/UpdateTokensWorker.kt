/*
 * Registers this device's messaging token for an itinerary in the background. doWork needs a
 * positive ITINERARY_ID in its input. It loads the current messaging token and the itinerary,
 * stores the token in device preferences, then passes it with the itinerary's reference number to
 * updateTokens and waits for completion. Every failure path returns failure, so WorkManager never
 * retries this work.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import injection.AnalyticsLogger

import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging

import kotlinx.coroutines.rx2.await

import app.di2.PreferencesProvider

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

import logging.AppLogger

class UpdateTokensWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val firebaseManager: AnalyticsLogger
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        val itineraryId = inputData.getLong("ITINERARY_ID", -1)

        if (itineraryId <= 0) {
            return Result.failure()
        }

        return try {
            // Tasks.await blocks the worker thread until the token task finishes and throws if the
            // task fails. The itinerary is looked up only after the token arrives.
            val (token, itinerary) = Tasks.await(Firebase.messaging.token) to galsatiaDatabase.getItineraryDao().getItinerary(itineraryId)

            if (token == null || itinerary == null) return Result.failure()

            // The auth header and device removal send this device's token from the device preferences.
            PreferencesProvider.provideDevicePreferences(applicationContext).edit().putString("TOKEN", token).apply()

            val topic = itinerary.refNumber

            firebaseManager
                .updateTokens(token, topic).toList().await()

            Result.success()
        } catch (e: Exception) {
            // Logged under a descriptive message, keeping the original stack trace
            AppLogger.logIt(Exception("Couldn't update tokens for itinerary: $itineraryId").apply { stackTrace = e.stackTrace })
            Result.failure()
        }
    }
}
