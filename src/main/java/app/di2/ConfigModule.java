/*
 * Builds the Retrofit instance from the given OkHttpClient and Gson through NetworkModule's
 * provideRetrofit; a null result throws NullPointerException instead of being injected.
 */
package app.di2;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public abstract class ConfigModule implements Factory {
    public static Retrofit provideConfig(OkHttpClient okHttpClient, Gson gson) {
        return (Retrofit) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gson));
    }

    public ConfigModule() {
    }
}
