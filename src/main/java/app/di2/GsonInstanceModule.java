package app.di2;

import com.google.gson.Gson;

import ee.d_2;

import hf.a_2;

public abstract class GsonInstanceModule implements a_2 {
    /**
     * Wraps the passed Gson through provideNullSerializingGson instead of building a fresh one.
     */
    public static Gson provideGsonInstance(Gson realmGson) {
        return (Gson) d_2.d(NetworkModule.INSTANCE.provideNullSerializingGson(realmGson));
    }

    public GsonInstanceModule() {
    }
}
