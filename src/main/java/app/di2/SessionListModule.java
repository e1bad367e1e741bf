package app.di2;

import ee.d_2;

import hf.a_2;

import java.util.ArrayList;

import app.http.z_2;

public abstract class SessionListModule implements a_2 {
    /**
     * Applies timeouts and the interceptor list, unlike SessionListModule2, which skips timeouts.
     */
    public static z_2 provideSessionWithTimeoutsAndInterceptors(z_2 loopj, ArrayList interceptors) {
        return (z_2) d_2.d(NetworkModule.INSTANCE.withTimeoutsAndInterceptors(loopj, interceptors));
    }

    public SessionListModule() {
    }
}
