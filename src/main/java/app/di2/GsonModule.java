package app.di2;

import com.google.gson.Gson;

import ee.d_2;

import hf.a_2;

public abstract class GsonModule implements a_2 {
    /**
     * The Gson here comes from provideGson, not the null-serializing variant.
     */
    public static Gson provideGson() {
        return (Gson) d_2.d(NetworkModule.INSTANCE.provideGson());
    }

    public GsonModule() {
    }
}
