/*
 * Builds a bare version-1 database in memory by hand, runs MIGRATION_1_2 on it directly and reads
 * the migrated row back. This checks that old values survive and that the new column gets its
 * default.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationsTest {

    /**
     * A null name makes an in-memory database, fresh on each call. onCreate runs the given schema,
     * and the empty onUpgrade leaves all version changes to the migration under test.
     */
    private fun open(version: Int, create: (SupportSQLiteDatabase) -> Unit): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = create(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        // Opening the writable database is what runs onCreate with the version-1 schema.
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun version1To2KeepsDoNotDisturbRowsWithNoItinerary() {
        val db = open(1) { it.execSQL("CREATE TABLE donotdisturbs (id INTEGER PRIMARY KEY, startTime INTEGER)") }
        db.execSQL("INSERT INTO donotdisturbs (id, startTime) VALUES (?, ?)", arrayOf<Any>(7, 1000))

        MIGRATION_1_2.migrate(db)

        db.query("SELECT id, startTime, itineraryId FROM donotdisturbs").use {
            it.moveToFirst()
            assertEquals(7, it.getInt(0))
            assertEquals(1000L, it.getLong(1))
            // Rows that existed before the migration get -1 as their itineraryId.
            assertEquals(-1L, it.getLong(2))
        }
    }
}
