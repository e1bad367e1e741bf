package app.di2;

import api.WeatherApi;

import ee.d_2;

import hf.a_2;

import sh.t_2;

public abstract class MapSettingsModule implements a_2 {
    /**
     * The WeatherApi is built by provideWeatherService from the given retrofit.
     */
    public static WeatherApi provideMapSettings(t_2 retrofit) {
        return (WeatherApi) d_2.d(NetworkModule.INSTANCE.provideWeatherService(retrofit));
    }

    public MapSettingsModule() {
    }
}
