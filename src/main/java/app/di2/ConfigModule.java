package app.di2;

import com.google.gson.Gson;

import ee.d_2;

import hf.a_2;

import sh.t_2;

import app.http.z_2;

public abstract class ConfigModule implements a_2 {
    /**
     * Combines the given client and Gson through NetworkModule.provideRetrofit.
     */
    public static t_2 provideConfig(z_2 okHttpClient, Gson gson) {
        return (t_2) d_2.d(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gson));
    }

    public ConfigModule() {
    }
}
