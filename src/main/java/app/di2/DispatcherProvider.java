/*
 * Stateless singleton that hands out the IO and Main dispatchers of Dispatchers to the dispatcher
 * modules, which wrap them for injection.
 */
package app.di2;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    public final CoroutineDispatcher getIoDispatcher() {
        return Dispatchers.getIO();
    }

    public final CoroutineDispatcher getMainDispatcher() {
        return Dispatchers.getMain();
    }
}
