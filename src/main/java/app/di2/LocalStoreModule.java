package app.di2;

import android.content.Context;

import ee.d_2;

import hf.a_2;

public abstract class LocalStoreModule implements a_2 {
    /**
     * Supplies the cache manager that CacheProvider builds for this context.
     */
    public static s4.a_2 provideLocalStore(Context context) {
        return (s4.a_2) d_2.d(CacheProvider.INSTANCE.provideCacheManager(context));
    }

    public LocalStoreModule() {
    }
}
