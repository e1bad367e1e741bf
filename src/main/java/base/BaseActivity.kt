/*
 * Injects itself: the init block registers a context listener whose first call casts the activity
 * component to BaseActivityInjector and injects analyticsLogger. itineraryHolder and the database
 * are not injected but fetched from the application's component on every read.
 */
package base

import androidx.lifecycle.ViewModelProvider
import app.screen.ScreenContext
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import injection.AnalyticsLogger
import javax.inject.Inject

/**
 * Base of the app's screens: injected from the activity component once a context is available,
 * and its view models come from the component's factory.
 */
abstract class BaseActivity : ScreenContext(), GeneratedComponentManager<Any> {

    /**
     * Reading this lateinit property before injection, which happens during onCreate, throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger
    val firebaseManager: AnalyticsLogger get() = analyticsLogger
    /**
     * The Application must be a DiApplication whose component is an AppComponent; otherwise the
     * casts throw ClassCastException.
     */
    private val appComponent get() = (application as app.di.DiApplication).generatedComponent() as app.di.AppComponent
    val itineraryHolder: ItineraryHolder get() = appComponent.itineraryHolder()
    val galsatiaDatabase: GalsatiaDatabase get() = appComponent.galsatiaDatabase()

    /**
     * lazy creates the manager on first use, by default under a lock, so one instance serves every
     * call.
     */
    private val baseComponentManager by lazy { ActivityComponentManager(this) }
    private var baseInjected = false

    init {
        addOnContextAvailableListener { injectBase() }
    }

    override fun generatedComponent(): Any = baseComponentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    private fun injectBase() {
        if (!baseInjected) {
            baseInjected = true
            (generatedComponent() as BaseActivityInjector).injectBaseActivity(this)
        }
    }
}
