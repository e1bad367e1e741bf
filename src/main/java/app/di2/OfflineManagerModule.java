package app.di2;

import com.mapbox.maps.OfflineManager;

import ee.d_2;

import hf.a_2;

public abstract class OfflineManagerModule implements a_2 {
    /**
     * Each call asks OfflineProvider to create an OfflineManager.
     */
    public static OfflineManager provideOfflineManager() {
        return (OfflineManager) d_2.d(OfflineProvider.INSTANCE.createOfflineManager());
    }

    public OfflineManagerModule() {
    }
}
