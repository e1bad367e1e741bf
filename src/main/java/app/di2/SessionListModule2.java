/*
 * Derives an OkHttpClient from the loopj client and interceptor list through NetworkModule's
 * provideOkHttpClientWithInterceptors; Dagger's provides check turns a null result into
 * NullPointerException.
 */
package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public abstract class SessionListModule2 implements Factory {
    public static OkHttpClient provideSessionWithInterceptors(OkHttpClient loopj, ArrayList interceptors) {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClientWithInterceptors(loopj, interceptors));
    }

    public SessionListModule2() {
    }
}
