/*
 * Supplies the ArrayList returned by NetworkModule's provideLoggingInterceptors, failing with
 * NullPointerException rather than injecting null.
 */
package app.di2;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.ArrayList;

public abstract class ArrayListModule implements Factory {
    public static ArrayList provideArrayList() {
        return (ArrayList) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLoggingInterceptors());
    }

    public ArrayListModule() {
    }
}
