/*
 * Gives fragments a component and a view model factory but injects nothing itself. The
 * FragmentComponentManager is created lazily on the first generatedComponent call, which needs the
 * fragment already attached to its activity. defaultViewModelProviderFactory wraps the default
 * factory.
 */
package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the app's fragments: its view models come from the component's factory, through the
 * fragment component of its activity.
 */
abstract class BaseFragment : Fragment(), GeneratedComponentManager<Any> {

    private val baseComponentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = baseComponentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
