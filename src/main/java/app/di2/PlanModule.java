package app.di2;

import api.DeviceApi;

import ee.d_2;

import hf.a_2;

import sh.t_2;

public abstract class PlanModule implements a_2 {
    /**
     * The DeviceApi is built by provideWeatherApi from the given retrofit.
     */
    public static DeviceApi providePlan(t_2 retrofit) {
        return (DeviceApi) d_2.d(NetworkModule.INSTANCE.provideWeatherApi(retrofit));
    }

    public PlanModule() {
    }
}
