package app.di2;

import com.mapbox.common.TileStore;

import ee.d_2;

import hf.a_2;

public abstract class TileStoreModule implements a_2 {
    /**
     * Each call asks OfflineProvider to create a TileStore.
     */
    public static TileStore provideTileStore() {
        return (TileStore) d_2.d(OfflineProvider.INSTANCE.createTileStore());
    }

    public TileStoreModule() {
    }
}
