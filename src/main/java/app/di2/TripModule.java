package app.di2;

import api.ItineraryApi;

import ee.d_2;

import hf.a_2;

import sh.t_2;

import app.http.z_2;

public abstract class TripModule implements a_2 {
    /**
     * The ItineraryApi is built by provideRouteApi from this client and retrofit.
     */
    public static ItineraryApi provideTrip(z_2 okHttpClient, t_2 retrofit) {
        return (ItineraryApi) d_2.d(NetworkModule.INSTANCE.provideRouteApi(okHttpClient, retrofit));
    }

    public TripModule() {
    }
}
