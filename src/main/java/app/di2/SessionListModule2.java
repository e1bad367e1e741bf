package app.di2;

import ee.d_2;

import hf.a_2;

import java.util.ArrayList;

import app.http.z_2;

public abstract class SessionListModule2 implements a_2 {
    /**
     * Adds the interceptors without the timeout step used in SessionListModule.
     */
    public static z_2 provideSessionWithInterceptors(z_2 loopj, ArrayList interceptors) {
        return (z_2) d_2.d(NetworkModule.INSTANCE.withInterceptors(loopj, interceptors));
    }

    public SessionListModule2() {
    }
}
