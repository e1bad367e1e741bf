package app.di2;

import api.MessagingApi;

import ee.d_2;

import hf.a_2;

import sh.t_2;

public abstract class ItineraryModule implements a_2 {
    /**
     * The MessagingApi is built by provideRouteApiService from the given retrofit.
     */
    public static MessagingApi provideItinerary(t_2 retrofit) {
        return (MessagingApi) d_2.d(NetworkModule.INSTANCE.provideRouteApiService(retrofit));
    }

    public ItineraryModule() {
    }
}
