package app.di2;

import ee.d_2;

import hf.a_2;

import app.http.z_2;

public abstract class SessionModule implements a_2 {
    public static z_2 provideSession(z_2 realmJacksonConverterFactoryInstance) {
        // The given client goes through withTimeouts, and no interceptors are added.
        return (z_2) d_2.d(NetworkModule.INSTANCE.withTimeouts(realmJacksonConverterFactoryInstance));
    }

    public SessionModule() {
    }
}
