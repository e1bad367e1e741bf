/*
 * Application class that sets up process-wide services at start. It stores itself as the static
 * instance, initializes network and foreground tracking, sets the Mapbox access token, creates
 * notification groups and channels, installs the RxJava error handler and advances onboarding.
 * WorkManager reads its configuration from this class, which builds it with the Hilt worker
 * factory. The lateinit fields must be assigned before anything reads them, and inForeground
 * changes only through onAppForeground and onAppBackground.
 */
package galsatia.pgs.com.galsatia.components.base.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import app.di.DiApplication
import app.documents.ForegroundTracker
import app.login.NetworkMonitor
import app.prefs.OnboardingStore
import app.res.AppColors
import app.res.ResourceIdsPrimary
import com.mapbox.common.MapboxOptions
import config.BuildConfig
import io.reactivex.exceptions.UndeliverableException
import logging.AppLogger

class BaseApp : DiApplication(), androidx.work.Configuration.Provider {
    /**
     * Read each time WorkManager asks for its configuration; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workerFactory: androidx.hilt.work.HiltWorkerFactory
    lateinit var notificationManager: NotificationManager
    lateinit var sharedPrefs: OnboardingStore

    var inForeground: Boolean = false
        private set
    var loggingEnabled: Boolean = false

    companion object {
        /**
         * Assigned in onCreate; any access before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApp
    }

    fun onAppBackground() {
        inForeground = false
    }

    fun onAppForeground() {
        inForeground = true
    }

    private fun createNotificationChannels() {
        // The groups are created before the channels, since each channel names its group by id.
        val guidanceGroup = NotificationChannelGroup(
            getString(ResourceIdsPrimary.guidanceGroupId),
            getString(ResourceIdsPrimary.guidanceGroupName)
        )
        val baseGroup = NotificationChannelGroup(
            getString(ResourceIdsPrimary.baseGroupId),
            getString(ResourceIdsPrimary.baseGroupName)
        )
        notificationManager.createNotificationChannelGroup(guidanceGroup)
        notificationManager.createNotificationChannelGroup(baseGroup)
        // Six high-importance channels go into the guidance group and three silent ones into the
        // base group. For an id that already exists, Android keeps the user's settings, so changes
        // to importance or vibration here do not reach channels already on the device.
        createAlertChannel(notificationManager, getString(ResourceIdsPrimary.firstAlertChannelId), getString(ResourceIdsPrimary.firstAlertChannelName))
        createAlertChannel(notificationManager, getString(ResourceIdsPrimary.secondAlertChannelId), getString(ResourceIdsPrimary.secondAlertChannelName))
        createAlertChannel(notificationManager, getString(ResourceIdsPrimary.thirdAlertChannelId), getString(ResourceIdsPrimary.thirdAlertChannelName))
        createAlertChannel(notificationManager, getString(ResourceIdsPrimary.fourthAlertChannelId), getString(ResourceIdsPrimary.fourthAlertChannelName))
        createAlertChannel(notificationManager, getString(ResourceIdsPrimary.fifthAlertChannelId), getString(ResourceIdsPrimary.fifthAlertChannelName))
        createAlertChannel(notificationManager, getString(ResourceIdsPrimary.sixthAlertChannelId), getString(ResourceIdsPrimary.sixthAlertChannelName))
        createSilentChannel(notificationManager, getString(ResourceIdsPrimary.firstSilentChannelId), getString(ResourceIdsPrimary.firstSilentChannelName))
        createSilentChannel(notificationManager, getString(ResourceIdsPrimary.secondSilentChannelId), getString(ResourceIdsPrimary.secondSilentChannelName))
        createSilentChannel(notificationManager, getString(ResourceIdsPrimary.thirdSilentChannelId), getString(ResourceIdsPrimary.thirdSilentChannelName))
    }

    private fun createSilentChannel(manager: NotificationManager, id: String, name: String) {
        // IMPORTANCE_NONE means notifications posted to these channels are not shown, and lights,
        // vibration and badges are off as well.
        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE)
        channel.enableLights(false)
        channel.enableVibration(false)
        // VISIBILITY_PRIVATE hides the content of these notifications on a secure lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        channel.group = getString(ResourceIdsPrimary.baseGroupId)
        channel.setShowBadge(false)
        manager.createNotificationChannel(channel)
    }

    private fun createAlertChannel(manager: NotificationManager, id: String, name: String) {
        // High importance lets these notifications make sound and appear as heads-up alerts, with
        // vibration and lights in the notificationLight color.
        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.lightColor = getColor(AppColors.notificationLight)
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        channel.group = getString(ResourceIdsPrimary.guidanceGroupId)
        channel.setShowBadge(true)
        manager.createNotificationChannel(channel)
    }

    override val workManagerConfiguration: androidx.work.Configuration
        get() = androidx.work.Configuration.Builder().setWorkerFactory(workerFactory).build()

    // Undeliverable and interrupted errors are only logged, all others are rethrown
    private fun setRxErrorHandler() =
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { e ->
            when (e) {
                is UndeliverableException,
                is InterruptedException,
                -> {
                    // Logging here ends the error; anything else leaves the handler as a
                    // RuntimeException that wraps the original.
                    AppLogger.logError(e)
                }
                else -> throw RuntimeException(e)
            }
        }

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run later in onCreate, or after it, can reach the app through
        // BaseApp.instance.
        instance = this
        NetworkMonitor.initialize(applicationContext)
        ForegroundTracker.init(this)

        if (BuildConfig.areLogsEnabled()) {
            // The build flag decides which of the two token resources Mapbox receives, and the
            // token is set during startup before any later Mapbox call in the process.
            MapboxOptions.setAccessToken(getString(ResourceIdsPrimary.mapboxAccessTokenLogsEnabled))
        } else {
            MapboxOptions.setAccessToken(getString(ResourceIdsPrimary.mapboxAccessToken))
        }

        createNotificationChannels()
        // Installed after the channels, so RxJava errors raised earlier in onCreate do not reach
        // this handler.
        setRxErrorHandler()

        // Runs on every process start, after the channels and the error handler are in place.
        sharedPrefs.advanceOnboarding()
    }
}
