/*
 * Checks what BaseApp's start-up leaves behind under Robolectric, which creates the application
 * before each test. The checks cover injected fields taken from the app component, notification
 * channels, WorkManager's configuration, the onboarding bits and RxJava's global error handler.
 * The test then checks that activities and fragments built on BaseActivity and BaseFragment get
 * their members and view model factories from the same component.
 */
package app.di

import android.app.NotificationManager
import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import base.BaseActivity
import base.BaseFragment
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app as the manifest starts it: BaseApp injected from the app component, then its start-up steps. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app: BaseApp = ApplicationProvider.getApplicationContext()

    @Test
    fun appStartsInjectedWithChannelsWorkManagerAndOnboarding() {
        assertSame(app, BaseApp.instance)
        val component = app.generatedComponent() as AppComponent
        // assertSame shows the app holds the component's own instances rather than other ones.
        assertSame(component.workerFactory(), app.workerFactory)
        assertSame(component.onboardingStore(), app.sharedPrefs)
        // the channels and groups come from the resources
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(listOf("base", "guidance"), manager.notificationChannelGroups.map { it.id }.sorted())
        // A change to the channel resources changes this count and the ids above.
        assertEquals(9, manager.notificationChannels.size)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("alert_1").importance)
        // WorkManager starts on demand from BaseApp's configuration, with the app's worker factory
        WorkManager.getInstance(app)
        assertTrue(app.workManagerConfiguration.workerFactory is HiltWorkerFactory)
        // onboarding went one step on from nothing
        assertTrue(app.getSharedPreferences("APP", Context.MODE_PRIVATE).getInt("ONBOARDING_BITS_VALUE", 0) != 0)
    }

    @Test
    fun rxErrorHandlerLogsUndeliverableAndInterruptedAndRethrowsOthers() {
        // !! fails the test when start-up installed no handler.
        val handler = RxJavaPlugins.getErrorHandler()!!
        // Both calls must return normally; only the third error may be rethrown.
        handler.accept(UndeliverableException(IllegalStateException("late")))
        handler.accept(InterruptedException())
        try {
            handler.accept(IllegalStateException("bug"))
            fail("an error other than undeliverable or interrupted must be rethrown")
        } catch (e: RuntimeException) {
            assertTrue(e.cause is IllegalStateException)
        }
    }

    class PlainViewModel : ViewModel()

    class Screen : BaseActivity()

    @Test
    fun baseActivityIsInjectedAndGetsViewModelsThroughTheComponent() {
        val activity = Robolectric.buildActivity(Screen::class.java).create().get()
        /**
         * The activity's logger is the component's own instance, which shows injection ran during
         * create.
         */
        assertSame((app.generatedComponent() as AppComponent).analyticsLogger(), activity.analyticsLogger)
        assertTrue(activity.defaultViewModelProviderFactory is HiltViewModelFactory)
        // a view model the component has no entry for is left to the default factory
        ViewModelProvider(activity)[PlainViewModel::class.java]
        // a fragment gets its factory through the fragment component of its activity
        val fragment = Page()
        /**
         * commitNow attaches the fragment synchronously, so its factory is ready to check.
         */
        activity.supportFragmentManager.beginTransaction().add(fragment, "page").commitNow()
        assertTrue(fragment.defaultViewModelProviderFactory is HiltViewModelFactory)
    }

    class Page : BaseFragment()
}
