package app.di2;

import android.content.Context;

import ee.d_2;

import hf.a_2;

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;

public abstract class DatabaseModule implements a_2 {
    public static GalsatiaDatabase provideDatabase(Context context) {
        // GalsatiaDatabase comes from provideDatabase, whereas ContextSettingsModule uses provideDao
        // instead.
        return (GalsatiaDatabase) d_2.d(DatabaseProvider.INSTANCE.provideDatabase(context));
    }

    public DatabaseModule() {
    }
}
