/*
 * Supplies the LocalBroadcastManager that CacheProvider's provideCacheManager returns for a
 * Context; Dagger's provides check throws NullPointerException if that result is null.
 */
package app.di2;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class LocalStoreModule implements Factory {
    public static LocalBroadcastManager provideLocalStore(Context context) {
        return (LocalBroadcastManager) Preconditions.checkNotNullFromProvides(CacheProvider.INSTANCE.provideCacheManager(context));
    }

    public LocalStoreModule() {
    }
}
