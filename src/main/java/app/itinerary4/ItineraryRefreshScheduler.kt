/*
 * Enqueues a chain of one-time work requests under a unique name equal to the itinerary id, then
 * follows that chain's status until it ends. When every work has finished and one failed with the
 * expired-URL flag, the expiry is reported and the tracker's stored version is cleared. Unless the
 * tracker then reports a legacy version, an automatic itinerary refresh is scheduled by reference
 * number. The observer is registered on the main thread and removes itself once the chain ends.
 */
package app.itinerary4

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.itinerary.download.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import logging.AppLogger

class ItineraryRefreshScheduler(
        private val applicationContext: Context,
        private val galsatiaDatabase: GalsatiaDatabase,
        private val serviceStarter: ItineraryWorkScheduler,
        private val autoRefreshCounter: AppVersionTracker
) {
    fun enqueueItineraryWork(itineraryTask: ItineraryTaskManager, works: List<OneTimeWorkRequest>, fromOnResume: Boolean) {
        val itineraryId = itineraryTask.itineraryId.toString()
        val workManager = WorkManager.getInstance(applicationContext)
        // Read once here, before the work runs; it is null when no stored itinerary has that id.
        val itineraryRef = galsatiaDatabase.itineraryDao.getItinerary(itineraryTask.itineraryId)?.refNumber
        val workLiveData = workManager.getWorkInfosForUniqueWorkLiveData(itineraryId)
        // Declared before it is assigned so the lambda can find and remove itself.
        var observer: Observer<List<WorkInfo>>? = null
        // The tracker is marked only for calls that do not come from resume.
        if (!fromOnResume) autoRefreshCounter.markUpgraded()
        observer = Observer { worksInfo ->
            if (worksInfo.all { it.state.isFinished }) {
                // An empty list passes the all-finished check but has no failed work, so nothing
                // happens. An automatic refresh also needs the itinerary's reference.
                if (hasExpiredFailedWork(worksInfo) && itineraryRef != null) {
                    val expiredUrls = worksInfo.filter { it.outputData.getBoolean("ANY_URL_EXPIRED", false) }
                    val message = "Link expired for $itineraryRef in $expiredUrls"
                    AppLogger.reportException(Exception(message))
                    autoRefreshCounter.clearStoredVersion()
                    if (!autoRefreshCounter.isLegacyVersion()) {
                        AppLogger.reportException(Exception("Starting ItineraryRefreshService after link expired for $itineraryRef autoRefreshCounter=${autoRefreshCounter.getStoredVersion()}"))
                        serviceStarter.enqueueItineraryRefresh(
                                "ITINERARY_REF_NUMBER_KEY" to itineraryRef,
                                autoRefresh = true,
                                forceRefresh = false
                        )
                    }
                }
            }
            // Stop observing once every work of the chain has finished
            if (worksInfo.isNotEmpty() && worksInfo.all { it.state.isFinished })
                observer?.let { workLiveData.removeObserver(it) }
        }
        // Posted to the main looper because observeForever must be called on the main thread.
        Handler(Looper.getMainLooper()).post { workLiveData.observeForever(observer!!) }
        // REPLACE cancels any unfinished chain with the same name before this one starts.
        workManager.enqueueUniqueWork(itineraryId, ExistingWorkPolicy.REPLACE, works)
    }

    /**
     * True only when some work both failed and set ANY_URL_EXPIRED; a work that succeeded with the
     * flag set does not count.
     */
    fun hasExpiredFailedWork(worksInfo: List<WorkInfo>) =
            worksInfo.any { it.state == WorkInfo.State.FAILED && it.outputData.getBoolean("ANY_URL_EXPIRED", false) }
}
