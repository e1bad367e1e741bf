/*
 * Creates a new offline manager and tile store on every call and keeps no state.
 */
package app.di2

import com.mapbox.common.TileStore
import com.mapbox.maps.OfflineManager

object OfflineProvider {

    fun createOfflineManager(): OfflineManager {
        return OfflineManager()
    }

    fun createTileStore(): TileStore {
        return TileStore.create()
    }
}
