/*
 * Returns the LocalBroadcastManager singleton for the given context; repeated calls give the same
 * instance.
 */
package app.di2

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object CacheProvider {

    fun provideCacheManager(applicationContext: Context): LocalBroadcastManager {
        return LocalBroadcastManager.getInstance(applicationContext)
    }
}
