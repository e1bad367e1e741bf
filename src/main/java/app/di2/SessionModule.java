package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public abstract class SessionModule implements Factory {
    public static OkHttpClient provideSession(OkHttpClient realmJacksonConverterFactoryInstance) {
        // The given client goes through provideShortTimeoutOkHttpClient, and no interceptors are added.
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideShortTimeoutOkHttpClient(realmJacksonConverterFactoryInstance));
    }

    public SessionModule() {
    }
}
