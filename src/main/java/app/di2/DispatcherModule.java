/*
 * Supplies the IO CoroutineDispatcher via DispatcherProvider, which returns Dispatchers.getIO; a
 * null result fails with NullPointerException.
 */
package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class DispatcherModule implements Factory {
    public static CoroutineDispatcher provideDispatcher() {
        return (CoroutineDispatcher) Preconditions.checkNotNullFromProvides(DispatcherProvider.INSTANCE.getIoDispatcher());
    }

    public DispatcherModule() {
    }
}
