/*
 * Derives an OkHttpClient from the given loopj client and interceptor list via
 * provideShortTimeoutOkHttpClientWithInterceptors; SessionListModule2 takes the same inputs but
 * calls provideOkHttpClientWithInterceptors instead.
 */
package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public abstract class SessionListModule implements Factory {
    public static OkHttpClient provideSessionWithTimeoutsAndInterceptors(OkHttpClient loopj, ArrayList interceptors) {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideShortTimeoutOkHttpClientWithInterceptors(loopj, interceptors));
    }

    public SessionListModule() {
    }
}
