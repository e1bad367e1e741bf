package base

import androidx.lifecycle.ViewModelProvider
import app.screen.ScreenContext
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import injection.AnalyticsLogger
import javax.inject.Inject

/**
 * Base of the app's screens: injected from the activity component once a context is available,
 * and its view models come from the component's factory.
 */
abstract class BaseActivity : ScreenContext(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger
    val firebaseManager: AnalyticsLogger get() = analyticsLogger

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
