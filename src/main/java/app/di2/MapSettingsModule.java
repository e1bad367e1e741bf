package app.di2;

import api.WeatherApi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public abstract class MapSettingsModule implements Factory {
    /**
     * The WeatherApi is built by provideWeatherApi from the given retrofit.
     */
    public static WeatherApi provideMapSettings(Retrofit retrofit) {
        return (WeatherApi) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWeatherApi(retrofit));
    }

    public MapSettingsModule() {
    }
}
