package app.di2;

import ee.d_2;

import hf.a_2;

import sh.t_2;

import app.http.z_2;

public abstract class ConfigWithSessionModule implements a_2 {
    public static t_2 provideConfigWithSession(t_2 retrofit, z_2 okHttpClient) {
        // Derives a new t_2 from an existing one plus a client via withBaseUrl.
        return (t_2) d_2.d(NetworkModule.INSTANCE.withBaseUrl(retrofit, okHttpClient));
    }

    public ConfigWithSessionModule() {
    }
}
