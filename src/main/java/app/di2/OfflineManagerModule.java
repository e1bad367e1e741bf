/*
 * Supplies a Mapbox OfflineManager created by OfflineProvider, the same provider TileStoreModule
 * uses; a null result throws NullPointerException.
 */
package app.di2;

import com.mapbox.maps.OfflineManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class OfflineManagerModule implements Factory {
    public static OfflineManager provideOfflineManager() {
        return (OfflineManager) Preconditions.checkNotNullFromProvides(OfflineProvider.INSTANCE.createOfflineManager());
    }

    public OfflineManagerModule() {
    }
}
