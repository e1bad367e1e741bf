/*
 * Supplies an ItineraryDatabase for a Context through DatabaseProvider; Dagger's provides check
 * throws NullPointerException if the provider returns null, so dependents never receive null.
 */
package app.di2;

import android.content.Context;

import app.database.migrations.ItineraryDatabase;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class ContextSettingsModule implements Factory {
    /**
     * Returns the ItineraryDatabase from provideDao, not the GalsatiaDatabase from provideDatabase.
     */
    public static ItineraryDatabase provideContextSettings(Context context) {
        return (ItineraryDatabase) Preconditions.checkNotNullFromProvides(DatabaseProvider.INSTANCE.provideDao(context));
    }

    public ContextSettingsModule() {
    }
}
