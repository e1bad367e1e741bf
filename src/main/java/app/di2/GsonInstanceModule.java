/*
 * Derives a Gson from the injected realmGson via NetworkModule's provideNullSerializingGson; a
 * null result throws NullPointerException rather than being injected.
 */
package app.di2;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class GsonInstanceModule implements Factory {
    public static Gson provideGsonInstance(Gson realmGson) {
        return (Gson) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNullSerializingGson(realmGson));
    }

    public GsonInstanceModule() {
    }
}
