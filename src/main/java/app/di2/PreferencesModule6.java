/*
 * Supplies the SharedPreferences that PreferencesProvider's provideItineraryPreferences returns
 * for a Context; if that is null, Dagger's provides check throws NullPointerException.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class PreferencesModule6 implements Factory {
    public static SharedPreferences provideItineraryPreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(PreferencesProvider.INSTANCE.provideItineraryPreferences(context));
    }

    public PreferencesModule6() {
    }
}
