/*
 * Returns the activity's own ViewModelStore, so view models kept there are tied to the activity's
 * lifecycle.
 */
package galsatia.features.maps.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) {
    operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
