/*
 * Supplies the GalsatiaDatabase for a Context through DatabaseProvider and passes the result
 * through Dagger's provides check, which throws NullPointerException on null so injection fails
 * early.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;

public abstract class DatabaseModule implements Factory {
    public static GalsatiaDatabase provideDatabase(Context context) {
        // GalsatiaDatabase comes from provideDatabase, whereas ContextSettingsModule uses provideDao
        // instead.
        return (GalsatiaDatabase) Preconditions.checkNotNullFromProvides(DatabaseProvider.INSTANCE.provideDatabase(context));
    }

    public DatabaseModule() {
    }
}
