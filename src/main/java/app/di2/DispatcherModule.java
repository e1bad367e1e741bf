package app.di2;

import ee.d_2;

import hf.a_2;

import lg.f0_2;

public abstract class DispatcherModule implements a_2 {
    /**
     * Supplies the IO dispatcher, not the main one, from DispatcherProvider.
     */
    public static f0_2 provideDispatcher() {
        return (f0_2) d_2.d(DispatcherProvider.INSTANCE.getIoDispatcher());
    }

    public DispatcherModule() {
    }
}
