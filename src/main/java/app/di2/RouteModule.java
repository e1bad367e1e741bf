package app.di2;

import api.AuthApi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public abstract class RouteModule implements Factory {
    /**
     * The AuthApi is built by provideAuthApi from this retrofit and client.
     */
    public static AuthApi provideRoute(Retrofit retrofit, OkHttpClient okHttpClient) {
        return (AuthApi) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthApi(retrofit, okHttpClient));
    }
}
