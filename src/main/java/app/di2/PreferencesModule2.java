package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import ee.d_2;

import hf.a_2;

public abstract class PreferencesModule2 implements a_2 {
    /**
     * The app preferences are a store apart from the secure, device and settings ones.
     */
    public static SharedPreferences provideAppPreferences(Context context) {
        return (SharedPreferences) d_2.d(PreferencesProvider.INSTANCE.provideAppPreferences(context));
    }

    public PreferencesModule2() {
    }
}
