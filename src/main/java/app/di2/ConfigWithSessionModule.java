package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public abstract class ConfigWithSessionModule implements Factory {
    public static Retrofit provideConfigWithSession(Retrofit retrofit, OkHttpClient okHttpClient) {
        // Derives a new Retrofit from an existing one plus a client via provideRootUrlRetrofit.
        return (Retrofit) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRootUrlRetrofit(retrofit, okHttpClient));
    }

    public ConfigWithSessionModule() {
    }
}
