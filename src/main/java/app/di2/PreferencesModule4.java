/*
 * Supplies the SharedPreferences that PreferencesProvider's provideDevicePreferences gives for a
 * Context; Dagger's provides check turns a null result into NullPointerException.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class PreferencesModule4 implements Factory {
    public static SharedPreferences provideDevicePreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(PreferencesProvider.INSTANCE.provideDevicePreferences(context));
    }

    public PreferencesModule4() {
    }
}
