package app.di2;

import api.DeviceApi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public abstract class PlanModule implements Factory {
    /**
     * The DeviceApi is built by provideDeviceApi from the given retrofit.
     */
    public static DeviceApi providePlan(Retrofit retrofit) {
        return (DeviceApi) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDeviceApi(retrofit));
    }

    public PlanModule() {
    }
}
