package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import ee.d_2;

import hf.a_2;

public abstract class PreferencesModule implements a_2 {
    /**
     * The secure store uses its own provider method, separate from the app preferences.
     */
    public static SharedPreferences provideSecurePreferences(Context context) {
        return (SharedPreferences) d_2.d(PreferencesProvider.INSTANCE.provideSecurePreferences(context));
    }

    public PreferencesModule() {
    }
}
