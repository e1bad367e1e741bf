/*
 * Builds the interceptor ArrayList by passing the given Context, ApiKeyStore, SharedPreferences
 * and ZoneProvider to NetworkModule's provideInterceptors; Dagger's provides check throws
 * NullPointerException instead of injecting a null list.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import app.itinerary.ZoneProvider;
import app.prefs.ApiKeyStore;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.ArrayList;

public abstract class ListModule implements Factory {
    public static ArrayList provideInterceptors(Context context, ApiKeyStore apiKeyStore, SharedPreferences sharedPreferences, ZoneProvider zoneProvider) {
        return (ArrayList) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideInterceptors(context, apiKeyStore, sharedPreferences, zoneProvider));
    }

    public ListModule() {
    }
}
