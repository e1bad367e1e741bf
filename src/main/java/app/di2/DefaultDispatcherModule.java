/*
 * Supplies a CoroutineDispatcher taken from DispatcherProvider's getMainDispatcher, so this
 * binding resolves to Dispatchers.getMain rather than the IO dispatcher.
 */
package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class DefaultDispatcherModule implements Factory {
    public static CoroutineDispatcher provideDefaultDispatcher() {
        return (CoroutineDispatcher) Preconditions.checkNotNullFromProvides(DispatcherProvider.INSTANCE.getMainDispatcher());
    }

    public DefaultDispatcherModule() {
    }
}
