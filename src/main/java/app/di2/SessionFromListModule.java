/*
 * Builds an OkHttpClient from an interceptor ArrayList alone through NetworkModule's
 * provideOkHttpClient, with no base client, unlike the two session list modules; null throws
 * NullPointerException.
 */
package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public abstract class SessionFromListModule implements Factory {
    public static OkHttpClient provideSessionFromList(ArrayList interceptors) {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(interceptors));
    }

    public SessionFromListModule() {
    }
}
