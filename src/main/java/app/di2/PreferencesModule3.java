/*
 * Supplies the SharedPreferences from PreferencesProvider's provideDefaultPreferences for a
 * Context; a null result throws NullPointerException through Dagger's provides check.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class PreferencesModule3 implements Factory {
    public static SharedPreferences provideDefaultPreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(PreferencesProvider.INSTANCE.provideDefaultPreferences(context));
    }

    public PreferencesModule3() {
    }
}
