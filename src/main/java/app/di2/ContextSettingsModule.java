package app.di2;

import android.content.Context;

import app.database.migrations.ItineraryDatabase;

import ee.d_2;

import hf.a_2;

public abstract class ContextSettingsModule implements a_2 {
    /**
     * Returns the ItineraryDatabase from provideDao, not the GalsatiaDatabase from provideDatabase.
     */
    public static ItineraryDatabase provideContextSettings(Context context) {
        return (ItineraryDatabase) d_2.d(DatabaseProvider.INSTANCE.provideDao(context));
    }

    public ContextSettingsModule() {
    }
}
