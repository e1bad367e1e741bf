package app.di2;

import ee.d_2;

import hf.a_2;

import lg.f0_2;

public abstract class DefaultDispatcherModule implements a_2 {
    /**
     * Despite the name, this supplies the dispatcher from getMainDispatcher.
     */
    public static f0_2 provideDefaultDispatcher() {
        return (f0_2) d_2.d(DispatcherProvider.INSTANCE.getMainDispatcher());
    }

    public DefaultDispatcherModule() {
    }
}
