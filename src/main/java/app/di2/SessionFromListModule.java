package app.di2;

import ee.d_2;

import hf.a_2;

import java.util.ArrayList;

import app.http.z_2;

public abstract class SessionFromListModule implements a_2 {
    public static z_2 provideSessionFromList(ArrayList interceptors) {
        // Builds a client from the interceptor list alone, with no existing client.
        return (z_2) d_2.d(NetworkModule.INSTANCE.provideOkHttpClient(interceptors));
    }

    public SessionFromListModule() {
    }
}
