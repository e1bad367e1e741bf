/*
 * Supplies the Mapbox TileStore created by OfflineProvider's createTileStore, throwing
 * NullPointerException if it returns null.
 */
package app.di2;

import com.mapbox.common.TileStore;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class TileStoreModule implements Factory {
    public static TileStore provideTileStore() {
        return (TileStore) Preconditions.checkNotNullFromProvides(OfflineProvider.INSTANCE.createTileStore());
    }

    public TileStoreModule() {
    }
}
