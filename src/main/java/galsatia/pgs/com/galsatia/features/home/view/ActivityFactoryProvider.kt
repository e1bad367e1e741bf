/*
 * Returns the activity's default ViewModel factory on each call, reading it lazily instead of
 * capturing it at construction.
 */
package galsatia.pgs.com.galsatia.features.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
