/*
 * Supplies the base Gson from NetworkModule's provideGson, throwing NullPointerException if that
 * returns null.
 */
package app.di2;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class GsonModule implements Factory {
    public static Gson provideGson() {
        return (Gson) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
    }

    public GsonModule() {
    }
}
