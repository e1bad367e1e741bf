package app.di2

import android.content.Context
import androidx.room.Room
import app.database.migrations.ItineraryDatabase
import app.database.migrations.Migrations
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

object DatabaseProvider {

    fun provideDatabase(applicationContext: Context): GalsatiaDatabase {
        // Changing the file name opens a new, empty database. Room needs a path through these
        // migrations from the installed version, or opening fails.
        return Room.databaseBuilder(applicationContext, GalsatiaDatabase::class.java, "Galsatia.db")
                .addMigrations(
                        Migrations.getMigration1To2(),
                        Migrations.getMigration2To3(),
                        Migrations.getMigration3To4(),
                        Migrations.getMigration4To5(),
                        Migrations.getMigration5To6(),
                        Migrations.getMigration6To7(),
                        Migrations.getMigration12To13()
                )
                .build()
    }

    /**
     * Comes from ItineraryDatabase.getInstance, not from the Room builder above.
     */
    fun provideDao(applicationContext: Context): ItineraryDatabase {
        return ItineraryDatabase.getInstance(applicationContext)
    }

}
