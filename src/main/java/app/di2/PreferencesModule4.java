package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import ee.d_2;

import hf.a_2;

public abstract class PreferencesModule4 implements a_2 {
    /**
     * Device preferences come from a dedicated PreferencesProvider method and are kept apart from
     * the others.
     */
    public static SharedPreferences provideDevicePreferences(Context context) {
        return (SharedPreferences) d_2.d(PreferencesProvider.INSTANCE.provideDevicePreferences(context));
    }

    public PreferencesModule4() {
    }
}
