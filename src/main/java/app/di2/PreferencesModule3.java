package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import ee.d_2;

import hf.a_2;

public abstract class PreferencesModule3 implements a_2 {
    /**
     * Default preferences come from their own provider method and are distinct from the app store.
     */
    public static SharedPreferences provideDefaultPreferences(Context context) {
        return (SharedPreferences) d_2.d(PreferencesProvider.INSTANCE.provideDefaultPreferences(context));
    }

    public PreferencesModule3() {
    }
}
