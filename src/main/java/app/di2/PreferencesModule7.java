package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import ee.d_2;

import hf.a_2;

public abstract class PreferencesModule7 implements a_2 {
    public static SharedPreferences providePoiIconPreferences(Context context) {
        // POI icon preferences come from a dedicated PreferencesProvider method and are kept apart
        // from the others.
        return (SharedPreferences) d_2.d(PreferencesProvider.INSTANCE.providePoiIconPreferences(context));
    }

    public PreferencesModule7() {
    }
}
