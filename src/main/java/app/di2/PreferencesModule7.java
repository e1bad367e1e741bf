/*
 * Supplies the SharedPreferences from PreferencesProvider's providePoiIconPreferences for a
 * Context; a null result fails with NullPointerException instead of being injected.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class PreferencesModule7 implements Factory {
    public static SharedPreferences providePoiIconPreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(PreferencesProvider.INSTANCE.providePoiIconPreferences(context));
    }

    public PreferencesModule7() {
    }
}
