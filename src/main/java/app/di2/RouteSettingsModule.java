package app.di2;

import api.TripApi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public abstract class RouteSettingsModule implements Factory {
    public static TripApi provideRouteSettings(Retrofit retrofit, OkHttpClient okHttpClient) {
        // The TripApi is built by provideTripApi, using both retrofit and the client.
        return (TripApi) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTripApi(retrofit, okHttpClient));
    }

    public RouteSettingsModule() {
    }
}
