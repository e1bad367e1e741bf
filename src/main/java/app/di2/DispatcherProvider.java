package app.di2;

import lg.f0_2;

import lg.x0_2;

public final class DispatcherProvider {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    /**
     * Each call asks for the dispatcher again, because no field caches it.
     */
    public final f0_2 getIoDispatcher() {
        return x0_2.c();
    }

    public final f0_2 getMainDispatcher() {
        return x0_2.b();
    }
}
