/*
 * Proves that a database file built at schema version 1 is upgraded by Room to version 16 when
 * opened with the app's migrations, and keeps its rows. The test first writes the version-1 tables
 * and sample rows through a plain SupportSQLiteOpenHelper and closes it. Only then does it open
 * the same file name with Room, so Room finds an existing file at version 1 and must upgrade it
 * rather than create it. The assertions read the migrated rows back through the DAOs.
 */
package galsatia.pgs.com.galsatia.components.database

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import app.database.migrations.MIGRATION_12_13
import app.database.migrations.MIGRATION_1_2
import app.database.migrations.MIGRATION_2_3
import app.database.migrations.MIGRATION_3_4
import app.database.migrations.MIGRATION_4_5
import app.database.migrations.MIGRATION_5_6
import app.database.migrations.MIGRATION_6_7
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationChainTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The tables of version 1, the first Room schema: the ones no migration creates. */
    private fun createVersion1(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` TEXT, `itineraryId` INTEGER NOT NULL, `notificationId` INTEGER, `text` TEXT, `type` TEXT, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER, `content` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `notifiedAt` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isShowed` INTEGER NOT NULL, `itinerary` INTEGER, `inspiration` INTEGER, `locationOfDay` INTEGER, `latitude` REAL, `longitude` REAL, `fromDay` INTEGER, `toDay` INTEGER, `locationName` TEXT, `showAt` INTEGER, `deliveryAt` INTEGER, `relativeTo` TEXT, `createdAt` INTEGER, `flightId` INTEGER)")
        db.execSQL("CREATE TABLE `operator_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `intro` TEXT, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `website` TEXT, `facebookUrl` TEXT, `twitterUrl` TEXT, `instagramUrl` TEXT)")
        db.execSQL("CREATE TABLE `donotdisturbs` (`requestedAt` INTEGER NOT NULL, `time` INTEGER NOT NULL, `bookingName` TEXT NOT NULL, `roomNumber` TEXT, `deviceToken` TEXT NOT NULL, `validUntil` INTEGER NOT NULL, PRIMARY KEY(`requestedAt`))")
        db.execSQL("CREATE TABLE `user_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER)")
        // All three sample rows use itinerary 5, which is the id each DAO read at the end looks
        // up.
        db.execSQL("INSERT INTO user_data (itineraryId, name, email, startTimestamp, endTimestamp) VALUES (5, 'Ann', 'ann@x', 10, 20)")
        db.execSQL("INSERT INTO operator_info (itineraryId, intro, email) VALUES (5, 'Welcome', 'desk@x')")
        db.execSQL("INSERT INTO message (backendId, itineraryId, text, type, timestamp, isRead) VALUES ('b1', 5, 'Hello', 'received', 30, 0)")
    }

    @Test
    fun version1DatabaseOpensAtVersion16WithItsRows() {
        val name = "migrated.db"
        // The callback's version 1 is written into the new file. On a new file only onCreate runs,
        // so the empty onUpgrade is never reached here.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(name)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) = createVersion1(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        // Reading writableDatabase is what creates the file and runs onCreate. Closing it
        // afterwards releases the file so Room can open it under the same name.
        FrameworkSQLiteOpenHelperFactory().create(config).apply { writableDatabase; close() }

        // No destructive fallback is set on this builder, so Room must reach the current version
        // by migrating. If no path existed it would fail to open rather than recreate the tables,
        // and the row checks below could not pass on an emptied database.
        val db = Room.databaseBuilder(context, GalsatiaDatabase::class.java, name)
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_12_13)
            .allowMainThreadQueries().build()

        // Room opens lazily. Touching the helper's writableDatabase triggers the upgrade, and
        // version reports where it ended.
        assertEquals(16, db.openHelper.writableDatabase.version)
        // The user_data row is read back through the stay DAO, so the chain must carry it into the
        // table that DAO queries. "Ann" and end timestamp 20 are the values inserted above.
        val stay = db.getStayDao().getStay(5)!!
        assertEquals("Ann" to 20L, stay.name to stay.endTimestamp)
        assertEquals("Welcome", db.getOperatorInfoDao().findOperatorInfo(5)!!.intro)
        assertEquals(listOf("Hello"), db.getMessageDao().getMessageListForItinerary(5).map { it.text })
        db.close()
    }
}
