package app.di2;

import api.AuthApi;

import ee.d_2;

import hf.a_2;

import sh.t_2;

import app.http.z_2;

public abstract class RouteModule implements a_2 {
    /**
     * The AuthApi is built by provideCacheApi from this retrofit and client.
     */
    public static AuthApi provideRoute(t_2 retrofit, z_2 okHttpClient) {
        return (AuthApi) d_2.d(NetworkModule.INSTANCE.provideCacheApi(retrofit, okHttpClient));
    }
}
