/*
 * Supplies the SharedPreferences returned by PreferencesProvider's provideAppPreferences for the
 * given Context, failing with NullPointerException instead of injecting null.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class PreferencesModule2 implements Factory {
    public static SharedPreferences provideAppPreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(PreferencesProvider.INSTANCE.provideAppPreferences(context));
    }

    public PreferencesModule2() {
    }
}
