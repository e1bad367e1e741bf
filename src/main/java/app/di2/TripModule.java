package app.di2;

import api.ItineraryApi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public abstract class TripModule implements Factory {
    /**
     * The ItineraryApi is built by provideItineraryApi from this client and retrofit.
     */
    public static ItineraryApi provideTrip(OkHttpClient okHttpClient, Retrofit retrofit) {
        return (ItineraryApi) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideItineraryApi(okHttpClient, retrofit));
    }

    public TripModule() {
    }
}
