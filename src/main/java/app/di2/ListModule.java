package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import app.itinerary.ZoneProvider;
import app.prefs.ApiKeyStore;

import ee.d_2;

import hf.a_2;

import java.util.ArrayList;

public abstract class ListModule implements a_2 {
    /**
     * The interceptor list needs the context, the stored API key, the preferences and the zone
     * provider, so all four must be resolvable first.
     */
    public static ArrayList provideInterceptors(Context context, ApiKeyStore apiKeyStore, SharedPreferences sharedPreferences, ZoneProvider zoneProvider) {
        return (ArrayList) d_2.d(NetworkModule.INSTANCE.provideInterceptors(context, apiKeyStore, sharedPreferences, zoneProvider));
    }

    public ListModule() {
    }
}
