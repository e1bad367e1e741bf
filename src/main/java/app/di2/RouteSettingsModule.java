package app.di2;

import api.TripApi;

import ee.d_2;

import hf.a_2;

import sh.t_2;

import app.http.z_2;

public abstract class RouteSettingsModule implements a_2 {
    public static TripApi provideRouteSettings(t_2 retrofit, z_2 okHttpClient) {
        // The TripApi is built by provideTileApi, using both retrofit and the client.
        return (TripApi) d_2.d(NetworkModule.INSTANCE.provideTileApi(retrofit, okHttpClient));
    }

    public RouteSettingsModule() {
    }
}
