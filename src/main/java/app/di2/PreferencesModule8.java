/*
 * Supplies the SharedPreferences returned by PreferencesProvider's provideSettingsPreferences for
 * the given Context; Dagger's provides check throws NullPointerException on null.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class PreferencesModule8 implements Factory {
    public static SharedPreferences provideSettingsPreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(PreferencesProvider.INSTANCE.provideSettingsPreferences(context));
    }

    public PreferencesModule8() {
    }
}
