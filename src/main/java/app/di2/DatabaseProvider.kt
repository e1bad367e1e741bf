/*
 * Supplies two database handles: a Room database built here from a named file with a fixed
 * migration list, and an ItineraryDatabase obtained from its own factory.
 */
package app.di2

import android.content.Context
import androidx.room.Room
import app.database.migrations.ItineraryDatabase
import app.database.migrations.MIGRATION_12_13
import app.database.migrations.MIGRATION_1_2
import app.database.migrations.MIGRATION_2_3
import app.database.migrations.MIGRATION_3_4
import app.database.migrations.MIGRATION_4_5
import app.database.migrations.MIGRATION_5_6
import app.database.migrations.MIGRATION_6_7
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

object DatabaseProvider {

    fun provideDatabase(applicationContext: Context): GalsatiaDatabase {
        // Each call builds a new database instance, so callers must keep one. When the stored
        // schema is older, Room chains the listed migrations to reach the current version.
        return Room.databaseBuilder(applicationContext, GalsatiaDatabase::class.java, "Galsatia.db")
                .addMigrations(
                        MIGRATION_1_2,
                        MIGRATION_2_3,
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_12_13
                )
                .build()
    }

    /**
     * Comes from ItineraryDatabase.getDatabase, not from the Room builder above.
     */
    fun provideDao(applicationContext: Context): ItineraryDatabase {
        return ItineraryDatabase.getDatabase(applicationContext)
    }

}
