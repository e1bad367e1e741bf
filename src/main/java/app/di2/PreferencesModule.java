/*
 * Supplies the secure SharedPreferences from PreferencesProvider for a Context; Dagger's provides
 * check throws NullPointerException if the provider returns null, so no null reaches injection.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class PreferencesModule implements Factory {
    public static SharedPreferences provideSecurePreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(PreferencesProvider.INSTANCE.provideSecurePreferences(context));
    }

    public PreferencesModule() {
    }
}
