package app.di2;

import api.MessagingApi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public abstract class ItineraryModule implements Factory {
    /**
     * The MessagingApi is built by provideMessagingApi from the given retrofit.
     */
    public static MessagingApi provideItinerary(Retrofit retrofit) {
        return (MessagingApi) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMessagingApi(retrofit));
    }

    public ItineraryModule() {
    }
}
