/*
 * Returns the activity's default view model factory each time it is invoked, to go with the store
 * and extras providers.
 */
package galsatia.features.maps.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) {
    operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
