/*
 * Moves itinerary rows to and from Itinerary objects for Room, and also loads the stay_data,
 * client and auth_itinerary rows tied to each itinerary. Whole-row writes bind all 43 columns
 * through the insert or update adapter, and single-column writes use pooled SharedSQLiteStatement
 * objects. Each write is wrapped in begin, setTransactionSuccessful and endTransaction on __db, so
 * a throw rolls it back. Reads bind arguments into a RoomSQLiteQuery, resolve column indices by
 * name and convert each field, with __typeConverter handling the type column both ways. The two
 * Flow methods gather ids, fill LongSparseArray maps through the loaders, then rewind and assemble
 * CurrentItineraryData within one transaction.
 */
package app.asset

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.DbAuthItinerary
import app.db.DbClient
import app.db.StayData
import app.db.Itinerary
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase and builds every adapter and shared statement once in init; afterwards a
 * method only binds values and runs them, reusing a compiled statement instead of building its SQL
 * on each call.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ItineraryDaoImpl(
    __db: RoomDatabase,
) : ItineraryDao {
  private val __typeConverter: Converters = Converters()

  /**
   * Database that every adapter, shared statement and query in the class is bound to; init assigns
   * it from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Backs insertRow and writes all 43 columns with INSERT OR REPLACE, so inserting an Itinerary
   * whose id already has a row replaces that row instead of failing.
   */
  private val __insertAdapterOfItinerary: EntityInsertionAdapter<Itinerary>

  /**
   * Backs delete and matches rows on the entity's id alone; every other field of the object passed
   * in is ignored.
   */
  private val __deleteAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary>

  /**
   * Backs update and rewrites all 43 columns of the row whose id matches; since UPDATE never
   * creates rows, a missing id leaves the table unchanged.
   */
  private val __updateAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary>

  /**
   * Each SharedSQLiteStatement here is acquired, bound, run and then released in finally, which
   * frees the shared compiled instance for the next caller; an acquire while it is still held gets
   * a separate statement built on the spot.
   */
  private val __preparedStmtOfUpdateParentId: SharedSQLiteStatement

  /**
   * Sets currentNestingConfiguration for one id and is driven only by updateNestingConfiguration.
   */
  private val __preparedStmtOfUpdateNestingConfiguration: SharedSQLiteStatement

  /**
   * Selects rows by refNumber rather than by id, so one call can change every itinerary row that
   * carries the same reference number.
   */
  private val __preparedStmtOfUpdateLoginDetail: SharedSQLiteStatement

  /**
   * Writes photoLastUpdate for one id and accepts NULL, which updatePhotoLastUpdate binds when it
   * is given null.
   */
  private val __preparedStmtOfUpdatePhotoLastUpdate: SharedSQLiteStatement

  /**
   * Writes operatorLogoLastUpdate for one id and, like the photo statement, accepts NULL.
   */
  private val __preparedStmtOfUpdateOperatorLogoLastUpdate: SharedSQLiteStatement

  /**
   * Writes temperatureScale for one id; its only caller binds a non-null string.
   */
  private val __preparedStmtOfUpdateTemperatureScale: SharedSQLiteStatement

  /**
   * Deletes by id with plain SQL, for callers that hold an id rather than an Itinerary object.
   */
  private val __preparedStmtOfDeleteItinerary: SharedSQLiteStatement

  /**
   * Holds an UpdateWeatherDateStatement that only updateRefreshDate uses, by passing it to
   * updateDate, which expects the value placeholder first and the id placeholder second.
   */
  private val __preparedStmtOfUpdateWeatherDate: SharedSQLiteStatement

  /**
   * Holds an UpdateFlightsDateStatement with the same placeholder order, which updatePastAlerts
   * hands to updateDate.
   */
  private val __preparedStmtOfUpdateFlightsDate: SharedSQLiteStatement

  /**
   * Kotlin runs property initializers and init blocks in source order, so __typeConverter,
   * declared above, already exists when the adapters below capture it for later use inside bind.
   */
  init {
    // The constructor parameter __db shadows the property inside init, so the explicit this. is
    // what stores it; the adapters below receive the parameter directly.
    this.__db = __db
    // Anonymous insertion adapter: createQuery supplies the SQL once, and bind fills the 43
    // placeholders from an Itinerary on each insert.
    this.__insertAdapterOfItinerary = object : EntityInsertionAdapter<Itinerary>(__db) {
      // Column list and placeholders must stay in step with bind: 43 names and 43 question marks,
      // with bind index n filling the nth name. nullif(?, 0) sends an id of 0 to SQLite as NULL,
      // so with an INTEGER PRIMARY KEY the database picks the id. An id of 7 is stored as 7 and,
      // under OR REPLACE, replaces any existing row 7.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`operatorLogo`,`operatorLogoLastUpdate`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photo`,`photoLastUpdate`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Every index from 1 to 43 gets exactly one bind, in the order of the column list in
      // createQuery. Nullable properties are bound as NULL or as their value, and non-null ones
      // are bound directly.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
        // Bound unchanged, because turning 0 into NULL is left to nullif in the SQL; a new
        // Itinerary can therefore carry id 0.
        statement.bindLong(1, entity.id)
        // refNumber is a non-null property and gets no null branch; every reader likewise reads it
        // back without an isNull check.
        statement.bindString(2, entity.refNumber)
        // fromDocumentType returns String?, so a null result is written as NULL in the type column
        // rather than being skipped.
        val _tmp: String? = __typeConverter.fromDocumentType(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmp)
        }
        // Copying the property to a local lets the smart cast to Long apply, so the null test and
        // the bind see the same single read of the value.
        val _tmpCurrentNestingConfiguration: Long? = entity.currentNestingConfiguration
        if (_tmpCurrentNestingConfiguration == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpCurrentNestingConfiguration)
        }
        // This nullable Boolean keeps three states: true becomes 1, false becomes 0 and null
        // becomes NULL. The readers map NULL back to null and any non-zero value back to true.
        val _tmpLoggedSeparately: Int? = entity.loggedSeparately?.let { if (it) 1 else 0 }
        if (_tmpLoggedSeparately == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpLoggedSeparately.toLong())
        }
        val _tmpOperatorLogo: String? = entity.operatorLogo
        if (_tmpOperatorLogo == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpOperatorLogo)
        }
        // Timestamps like operatorLogoLastUpdate are stored as the raw Long the entity holds, with
        // no unit conversion on the way in or out.
        val _tmpOperatorLogoLastUpdate: Long? = entity.operatorLogoLastUpdate
        if (_tmpOperatorLogoLastUpdate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpOperatorLogoLastUpdate)
        }
        val _tmpDestination: String? = entity.destination
        if (_tmpDestination == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpDestination)
        }
        val _tmpTravelerName: String? = entity.travelerName
        if (_tmpTravelerName == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpTravelerName)
        }
        // Dates are bound as raw longs. getItineraryFromCursor and getAllItineraries sort on
        // departureDate ascending, so rows where this is NULL come before every dated row, because
        // SQLite orders NULL lowest.
        val _tmpDepartureDate: Long? = entity.departureDate
        if (_tmpDepartureDate == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpDepartureDate)
        }
        val _tmpReturnDate: Long? = entity.returnDate
        if (_tmpReturnDate == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpReturnDate)
        }
        val _tmpHomeScreenDescription: String? = entity.homeScreenDescription
        if (_tmpHomeScreenDescription == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpHomeScreenDescription)
        }
        val _tmpPhoto: String? = entity.photo
        if (_tmpPhoto == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpPhoto)
        }
        val _tmpPhotoLastUpdate: Long? = entity.photoLastUpdate
        if (_tmpPhotoLastUpdate == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpPhotoLastUpdate)
        }
        val _tmpHolidayType: String? = entity.holidayType
        if (_tmpHolidayType == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpHolidayType)
        }
        val _tmpTimeZone: String? = entity.timeZone
        if (_tmpTimeZone == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, _tmpTimeZone)
        }
        // isHideDays is a non-null Boolean, so it is always stored as 1 or 0 and never NULL,
        // unlike the nullable loggedSeparately.
        val _tmp_1: Int = if (entity.isHideDays) 1 else 0
        statement.bindLong(17, _tmp_1.toLong())
        val _tmpLeadName: String? = entity.leadName
        if (_tmpLeadName == null) {
          statement.bindNull(18)
        } else {
          statement.bindString(18, _tmpLeadName)
        }
        val _tmpLeadSurname: String? = entity.leadSurname
        if (_tmpLeadSurname == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, _tmpLeadSurname)
        }
        // isOperatorUserFeatureSbi uses the same 1/0 encoding, and readers treat any non-zero
        // value as true.
        val _tmp_2: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
        statement.bindLong(20, _tmp_2.toLong())
        // inspiration is the column that getItineraryChildren filters on and updateItineraryParent
        // writes. Writing NULL here means no WHERE inspiration = ? lookup will ever match this
        // row.
        val _tmpInspiration: Long? = entity.inspiration
        if (_tmpInspiration == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpInspiration)
        }
        // gcmRegisterId and loginId, at indices 22 and 23, are the two columns that
        // updateLoginDetails later overwrites for every row sharing a refNumber.
        val _tmpGcmRegisterId: String? = entity.gcmRegisterId
        if (_tmpGcmRegisterId == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, _tmpGcmRegisterId)
        }
        val _tmpLoginId: String? = entity.loginId
        if (_tmpLoginId == null) {
          statement.bindNull(23)
        } else {
          statement.bindString(23, _tmpLoginId)
        }
        val _tmp_3: Int = if (entity.isOperatorUserFeatureNotifications) 1 else 0
        statement.bindLong(24, _tmp_3.toLong())
        val _tmpLanguage: String? = entity.language
        if (_tmpLanguage == null) {
          statement.bindNull(25)
        } else {
          statement.bindString(25, _tmpLanguage)
        }
        val _tmpClientName: String? = entity.clientName
        if (_tmpClientName == null) {
          statement.bindNull(26)
        } else {
          statement.bindString(26, _tmpClientName)
        }
        val _tmpClientId: Long? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmpClientId)
        }
        // weatherUpdateDate, flightsUpdateDate and loginTime are non-null Longs with no NULL
        // branch. The first two are also rewritten later through updateDate by updateRefreshDate
        // and updatePastAlerts.
        statement.bindLong(28, entity.weatherUpdateDate)
        statement.bindLong(29, entity.flightsUpdateDate)
        statement.bindLong(30, entity.loginTime)
        // dailyActivitiesDays is an Int; bindLong takes only a long, so the value is widened here
        // and narrowed back with getInt when read.
        statement.bindLong(31, entity.dailyActivitiesDays.toLong())
        val _tmpDndCutOffTime: String? = entity.dndCutOffTime
        if (_tmpDndCutOffTime == null) {
          statement.bindNull(32)
        } else {
          statement.bindString(32, _tmpDndCutOffTime)
        }
        val _tmp_4: Int = if (entity.isRequirePersonalDetails) 1 else 0
        statement.bindLong(33, _tmp_4.toLong())
        val _tmpLongDescription: String? = entity.longDescription
        if (_tmpLongDescription == null) {
          statement.bindNull(34)
        } else {
          statement.bindString(34, _tmpLongDescription)
        }
        val _tmpShortDescription: String? = entity.shortDescription
        if (_tmpShortDescription == null) {
          statement.bindNull(35)
        } else {
          statement.bindString(35, _tmpShortDescription)
        }
        // downloadVideos is another non-null flag, written as 1 or 0 at index 36.
        val _tmp_5: Int = if (entity.downloadVideos) 1 else 0
        statement.bindLong(36, _tmp_5.toLong())
        val _tmpLastRefreshTimestamp: Long? = entity.lastRefreshTimestamp
        if (_tmpLastRefreshTimestamp == null) {
          statement.bindNull(37)
        } else {
          statement.bindLong(37, _tmpLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String? = entity.checkInTime
        if (_tmpCheckInTime == null) {
          statement.bindNull(38)
        } else {
          statement.bindString(38, _tmpCheckInTime)
        }
        val _tmpTemperatureScale: String? = entity.temperatureScale
        if (_tmpTemperatureScale == null) {
          statement.bindNull(39)
        } else {
          statement.bindString(39, _tmpTemperatureScale)
        }
        val _tmpInspirationsLabel: String? = entity.inspirationsLabel
        if (_tmpInspirationsLabel == null) {
          statement.bindNull(40)
        } else {
          statement.bindString(40, _tmpInspirationsLabel)
        }
        // allowPasscodeEntry uses the same three-state encoding as loggedSeparately: true is 1,
        // false is 0 and null is NULL.
        val _tmp_6: Int? = entity.allowPasscodeEntry?.let { if (it) 1 else 0 }
        if (_tmp_6 == null) {
          statement.bindNull(41)
        } else {
          statement.bindLong(41, _tmp_6.toLong())
        }
        val _tmpDefaultReferenceCode: String? = entity.defaultReferenceCode
        if (_tmpDefaultReferenceCode == null) {
          statement.bindNull(42)
        } else {
          statement.bindString(42, _tmpDefaultReferenceCode)
        }
        // photobookLink fills index 43, the last placeholder. A new column needs a matching name,
        // placeholder and bind here, in the update adapter and in every reader's column lookup and
        // constructor call.
        val _tmpPhotobookLink: String? = entity.photobookLink
        if (_tmpPhotobookLink == null) {
          statement.bindNull(43)
        } else {
          statement.bindString(43, _tmpPhotobookLink)
        }
      }
    }
    // Anonymous deletion adapter whose handle binds only the id, runs the DELETE and returns the
    // number of rows removed, 0 when no row has that id.
    this.__deleteAdapterOfItinerary = object : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `itinerary` WHERE `id` = ?"

      // Only index 1 exists in the DELETE, so the entity's remaining fields play no part in which
      // row goes.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
        statement.bindLong(1, entity.id)
      }
    }
    // Anonymous update adapter. Its SET list reuses the insert's column order for indices 1 to 43,
    // and index 44 carries the id again for the WHERE clause.
    this.__updateAdapterOfItinerary = object : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
      // OR ABORT makes a constraint failure stop this statement with an exception, so update's
      // transaction ends without setTransactionSuccessful and rolls back. Because id appears in
      // the SET list with the same value as in the WHERE clause, the key is rewritten unchanged.
      protected override fun createQuery(): String = "UPDATE OR ABORT `itinerary` SET `id` = ?,`refNumber` = ?,`type` = ?,`currentNestingConfiguration` = ?,`loggedSeparately` = ?,`operatorLogo` = ?,`operatorLogoLastUpdate` = ?,`destination` = ?,`travelerName` = ?,`departureDate` = ?,`returnDate` = ?,`homeScreenDescription` = ?,`photo` = ?,`photoLastUpdate` = ?,`holidayType` = ?,`timeZone` = ?,`isHideDays` = ?,`leadName` = ?,`leadSurname` = ?,`isOperatorUserFeatureSbi` = ?,`inspiration` = ?,`gcmRegisterId` = ?,`loginId` = ?,`isOperatorUserFeatureNotifications` = ?,`language` = ?,`clientName` = ?,`clientId` = ?,`weatherUpdateDate` = ?,`flightsUpdateDate` = ?,`loginTime` = ?,`dailyActivitiesDays` = ?,`dndCutOffTime` = ?,`isRequirePersonalDetails` = ?,`longDescription` = ?,`shortDescription` = ?,`downloadVideos` = ?,`lastRefreshTimestamp` = ?,`checkInTime` = ?,`temperatureScale` = ?,`inspirationsLabel` = ?,`allowPasscodeEntry` = ?,`defaultReferenceCode` = ?,`photobookLink` = ? WHERE `id` = ?"

      // Indices 1 to 43 are bound value for value as in the insert adapter's bind, and only the
      // trailing WHERE argument is new. An edit to one bind has to be mirrored in the other.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.refNumber)
        // The same converter call as on the insert path, so both writes store a given type as
        // identical text.
        val _tmp: String? = __typeConverter.fromDocumentType(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmp)
        }
        val _tmpCurrentNestingConfiguration: Long? = entity.currentNestingConfiguration
        if (_tmpCurrentNestingConfiguration == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpCurrentNestingConfiguration)
        }
        // The explicit it -> parameter gives the same result as the insert adapter's implicit it:
        // 1, 0 or null.
        val _tmpLoggedSeparately: Int? = entity.loggedSeparately?.let { it -> if (it) 1 else 0 }
        if (_tmpLoggedSeparately == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpLoggedSeparately.toLong())
        }
        val _tmpOperatorLogo: String? = entity.operatorLogo
        if (_tmpOperatorLogo == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpOperatorLogo)
        }
        val _tmpOperatorLogoLastUpdate: Long? = entity.operatorLogoLastUpdate
        if (_tmpOperatorLogoLastUpdate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpOperatorLogoLastUpdate)
        }
        val _tmpDestination: String? = entity.destination
        if (_tmpDestination == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpDestination)
        }
        val _tmpTravelerName: String? = entity.travelerName
        if (_tmpTravelerName == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpTravelerName)
        }
        val _tmpDepartureDate: Long? = entity.departureDate
        if (_tmpDepartureDate == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpDepartureDate)
        }
        val _tmpReturnDate: Long? = entity.returnDate
        if (_tmpReturnDate == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpReturnDate)
        }
        val _tmpHomeScreenDescription: String? = entity.homeScreenDescription
        if (_tmpHomeScreenDescription == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpHomeScreenDescription)
        }
        val _tmpPhoto: String? = entity.photo
        if (_tmpPhoto == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpPhoto)
        }
        val _tmpPhotoLastUpdate: Long? = entity.photoLastUpdate
        if (_tmpPhotoLastUpdate == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpPhotoLastUpdate)
        }
        val _tmpHolidayType: String? = entity.holidayType
        if (_tmpHolidayType == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpHolidayType)
        }
        val _tmpTimeZone: String? = entity.timeZone
        if (_tmpTimeZone == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, _tmpTimeZone)
        }
        // Non-null flags are again written as 1 or 0, with no NULL case.
        val _tmp_1: Int = if (entity.isHideDays) 1 else 0
        statement.bindLong(17, _tmp_1.toLong())
        val _tmpLeadName: String? = entity.leadName
        if (_tmpLeadName == null) {
          statement.bindNull(18)
        } else {
          statement.bindString(18, _tmpLeadName)
        }
        val _tmpLeadSurname: String? = entity.leadSurname
        if (_tmpLeadSurname == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, _tmpLeadSurname)
        }
        val _tmp_2: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
        statement.bindLong(20, _tmp_2.toLong())
        val _tmpInspiration: Long? = entity.inspiration
        if (_tmpInspiration == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpInspiration)
        }
        val _tmpGcmRegisterId: String? = entity.gcmRegisterId
        if (_tmpGcmRegisterId == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, _tmpGcmRegisterId)
        }
        val _tmpLoginId: String? = entity.loginId
        if (_tmpLoginId == null) {
          statement.bindNull(23)
        } else {
          statement.bindString(23, _tmpLoginId)
        }
        val _tmp_3: Int = if (entity.isOperatorUserFeatureNotifications) 1 else 0
        statement.bindLong(24, _tmp_3.toLong())
        val _tmpLanguage: String? = entity.language
        if (_tmpLanguage == null) {
          statement.bindNull(25)
        } else {
          statement.bindString(25, _tmpLanguage)
        }
        val _tmpClientName: String? = entity.clientName
        if (_tmpClientName == null) {
          statement.bindNull(26)
        } else {
          statement.bindString(26, _tmpClientName)
        }
        val _tmpClientId: Long? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmpClientId)
        }
        // These four non-null fields are bound without NULL checks, exactly as in the insert
        // adapter.
        statement.bindLong(28, entity.weatherUpdateDate)
        statement.bindLong(29, entity.flightsUpdateDate)
        statement.bindLong(30, entity.loginTime)
        statement.bindLong(31, entity.dailyActivitiesDays.toLong())
        val _tmpDndCutOffTime: String? = entity.dndCutOffTime
        if (_tmpDndCutOffTime == null) {
          statement.bindNull(32)
        } else {
          statement.bindString(32, _tmpDndCutOffTime)
        }
        val _tmp_4: Int = if (entity.isRequirePersonalDetails) 1 else 0
        statement.bindLong(33, _tmp_4.toLong())
        val _tmpLongDescription: String? = entity.longDescription
        if (_tmpLongDescription == null) {
          statement.bindNull(34)
        } else {
          statement.bindString(34, _tmpLongDescription)
        }
        val _tmpShortDescription: String? = entity.shortDescription
        if (_tmpShortDescription == null) {
          statement.bindNull(35)
        } else {
          statement.bindString(35, _tmpShortDescription)
        }
        val _tmp_5: Int = if (entity.downloadVideos) 1 else 0
        statement.bindLong(36, _tmp_5.toLong())
        val _tmpLastRefreshTimestamp: Long? = entity.lastRefreshTimestamp
        if (_tmpLastRefreshTimestamp == null) {
          statement.bindNull(37)
        } else {
          statement.bindLong(37, _tmpLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String? = entity.checkInTime
        if (_tmpCheckInTime == null) {
          statement.bindNull(38)
        } else {
          statement.bindString(38, _tmpCheckInTime)
        }
        val _tmpTemperatureScale: String? = entity.temperatureScale
        if (_tmpTemperatureScale == null) {
          statement.bindNull(39)
        } else {
          statement.bindString(39, _tmpTemperatureScale)
        }
        val _tmpInspirationsLabel: String? = entity.inspirationsLabel
        if (_tmpInspirationsLabel == null) {
          statement.bindNull(40)
        } else {
          statement.bindString(40, _tmpInspirationsLabel)
        }
        // The three-state passcode flag is encoded the same way the insert path encodes it.
        val _tmp_6: Int? = entity.allowPasscodeEntry?.let { it -> if (it) 1 else 0 }
        if (_tmp_6 == null) {
          statement.bindNull(41)
        } else {
          statement.bindLong(41, _tmp_6.toLong())
        }
        val _tmpDefaultReferenceCode: String? = entity.defaultReferenceCode
        if (_tmpDefaultReferenceCode == null) {
          statement.bindNull(42)
        } else {
          statement.bindString(42, _tmpDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String? = entity.photobookLink
        if (_tmpPhotobookLink == null) {
          statement.bindNull(43)
        } else {
          statement.bindString(43, _tmpPhotobookLink)
        }
        // Index 44 fills WHERE id = ? with the same entity.id used at index 1, so the row is found
        // by its current id and keeps that id.
        statement.bindLong(44, entity.id)
      }
    }
    // updateItineraryParent runs this statement, binding the parent id at index 1 and the child's
    // own id at index 2.
    this.__preparedStmtOfUpdateParentId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // ITINERARY and itinerary name the same table, since SQLite table names are
        // case-insensitive. The parent id is kept in the inspiration column, the same column
        // getItineraryChildren filters on and findInspirationId reads.
        val _query: String = "UPDATE ITINERARY SET inspiration = ? WHERE id = ?"
        return _query
      }
    }
    // updateNestingConfiguration runs this statement, binding the configuration at index 1 and the
    // id at index 2 in placeholder order.
    this.__preparedStmtOfUpdateNestingConfiguration = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE ITINERARY SET currentNestingConfiguration = ? WHERE id = ?"
        return _query
      }
    }
    // Three placeholders: gcmRegisterId, then loginId, then the refNumber that picks the rows.
    // Every row with that refNumber gets the same pair, and nothing changes when none match.
    this.__preparedStmtOfUpdateLoginDetail = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE ITINERARY SET gcmRegisterId = ?, loginId = ? WHERE refNumber = ?"
        return _query
      }
    }
    // The value bound at index 1 may be NULL, which is how updatePhotoLastUpdate clears the
    // timestamp.
    this.__preparedStmtOfUpdatePhotoLastUpdate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE ITINERARY SET photoLastUpdate = ? WHERE id = ?"
        return _query
      }
    }
    // Mirrors the photo statement for operatorLogoLastUpdate and takes NULL in the same way.
    this.__preparedStmtOfUpdateOperatorLogoLastUpdate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE ITINERARY SET operatorLogoLastUpdate = ? WHERE id = ?"
        return _query
      }
    }
    // Its caller always binds a string, so this statement is never used to write NULL into
    // temperatureScale.
    this.__preparedStmtOfUpdateTemperatureScale = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE ITINERARY SET temperatureScale = ? WHERE id = ?"
        return _query
      }
    }
    // Plain delete by id used by deleteItinerary; unlike the delete adapter it needs no Itinerary
    // object.
    this.__preparedStmtOfDeleteItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM itinerary WHERE id = ?"
        return _query
      }
    }
    // The two date statements come from nested classes instead of anonymous objects. Both keep the
    // SET column = ? WHERE id = ? shape that updateDate binds against.
    this.__preparedStmtOfUpdateWeatherDate = UpdateWeatherDateStatement(__db)
    this.__preparedStmtOfUpdateFlightsDate = UpdateFlightsDateStatement(__db)
  }

  /**
   * Blocking insert that writes one Itinerary inside its own transaction and returns the rowid
   * SQLite reports.
   */
  public override fun insertRow(obj: Itinerary): Long {
    // Throws when the calling context belongs to a suspending Room transaction on another thread,
    // so this blocking write cannot run outside that transaction unnoticed.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // insertAndReturnId returns the rowid of the row written. That is a freshly assigned id when
      // the entity had id 0, and the given id when an existing row was replaced. For example, id 0
      // inserted into a table whose largest id is 41 normally comes back as 42.
      val _result: Long = __insertAdapterOfItinerary.insertAndReturnId(obj)
      // Marking success before endTransaction is what commits the write. If insertAndReturnId
      // throws, this line is skipped, and endTransaction in finally rolls the insert back.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      // endTransaction always runs, so the database never stays inside an open transaction after
      // this method returns or throws.
      __db.endTransaction()
    }
  }

  /**
   * Returns the row count from handle, 0 when no row has obj.id. Unlike insertRow and update,
   * which open and close the transaction inline, this write is routed through inWriteTransaction.
   */
  public override fun delete(obj: Itinerary): Int =
      __db.inWriteTransaction { __deleteAdapterOfItinerary.handle(obj) }

  /**
   * Returns how many rows the UPDATE changed. A result of 0 means no row had obj.id, and nothing
   * is inserted in that case.
   */
  public override fun update(obj: Itinerary): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle binds all 44 arguments through the update adapter and runs the statement once.
      val _result: Int = __updateAdapterOfItinerary.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      // On an OR ABORT failure the exception skips setTransactionSuccessful, so this
      // endTransaction rolls the change back before the exception leaves the method.
      __db.endTransaction()
    }
  }

  /**
   * Binds index 1 to lastUpdate or NULL and index 2 to the id, then runs the update in a
   * transaction. For example, (5, null) clears photoLastUpdate on row 5, and (5, 1234) stores 1234
   * there.
   */
  public override fun updatePhotoLastUpdate(id: Long, lastUpdate: Long?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdatePhotoLastUpdate.acquire()
    // _argIndex tracks the placeholder position: 1 for the new value, then 2 for the id, in the
    // order they appear in the SQL.
    var _argIndex: Int = 1
    if (lastUpdate == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, lastUpdate)
    }
    // The id always goes in the second slot, the WHERE clause; swapping the two would write the id
    // into photoLastUpdate of some other row.
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    // Binding happens before the transaction opens; only the execution and commit sit inside it.
    try {
      __db.beginTransaction()
      try {
        // executeUpdateDelete returns the count of changed rows, which is discarded here, so an id
        // with no row passes silently.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Release sits in the outer finally, so the shared statement is returned even when the
      // update or a transaction call throws.
      __preparedStmtOfUpdatePhotoLastUpdate.release(_stmt)
    }
  }

  /**
   * Suspending read of rows whose loggedSeparately is 1, sorted by departureDate ascending. Rows
   * holding 0 or NULL there are left out, and rows with NULL departureDate come first.
   */
  public override suspend fun getItineraryFromCursor(): List<Itinerary> {
    // The filter compares with the integer 1 that the adapters write for true, so a true stored
    // any other way would not match.
    val _sql: String = "SELECT * FROM itinerary WHERE loggedSeparately = 1 ORDER BY departureDate"
    // The query takes no arguments, so acquire is asked for 0 bind slots.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // Supplies a CancellationSignal, so cancelling the calling coroutine can interrupt the running
    // query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // With inTransaction false, the callable runs on Room's query executor without a transaction,
    // and the suspend call resumes with the list it returns.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<Itinerary>> {
      public override fun call(): List<Itinerary> {
        // The cursor is opened inside the callable, so it lives on the executor thread and is
        // closed there too.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Each index is looked up by name once before the loop. getColumnIndexOrThrow raises
          // IllegalArgumentException when a column such as id is absent from the result.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
          val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
          val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
          val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
          val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
          val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
          val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
          val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
          val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
          val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
          val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
          val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
          val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
          val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
          val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
          val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
          val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
          val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
          val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
          val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
              "isOperatorUserFeatureNotifications")
          val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
          val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
          val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
          val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
          val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
          val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
          val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
          val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
          val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
              "isRequirePersonalDetails")
          val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
          val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
          val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
          val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
          val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
          val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
          val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
          val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
          val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
          val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
          // Presized to the cursor's row count, so appending rows does not regrow the list.
          val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
          // The cursor starts before the first row, so moveToNext visits each row exactly once; an
          // empty result skips the loop and returns an empty list.
          while (_cursor.moveToNext()) {
            val _item: Itinerary
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpRefNumber: String
            // refNumber is read with no isNull test, matching its non-null property on Itinerary.
            _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
            val _tmpType: Itinerary.ItineraryType
            val _tmp: String
            _tmp = _cursor.getString(_cursorIndexOfType)
            _tmpType = __typeConverter.toDocumentType(_tmp)
            val _tmpCurrentNestingConfiguration: Long?
            if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
              _tmpCurrentNestingConfiguration = null
            } else {
              _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
            }
            val _tmpLoggedSeparately: Boolean?
            val _tmp_1: Int?
            if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
            }
            // NULL stays null; otherwise any non-zero int reads as true, so a stored 2 becomes
            // true and 0 becomes false.
            _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
            val _tmpOperatorLogo: String?
            if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
              _tmpOperatorLogo = null
            } else {
              _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
            }
            val _tmpOperatorLogoLastUpdate: Long?
            if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
              _tmpOperatorLogoLastUpdate = null
            } else {
              _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
            }
            val _tmpDestination: String?
            if (_cursor.isNull(_cursorIndexOfDestination)) {
              _tmpDestination = null
            } else {
              _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
            }
            val _tmpTravelerName: String?
            if (_cursor.isNull(_cursorIndexOfTravelerName)) {
              _tmpTravelerName = null
            } else {
              _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
            }
            val _tmpDepartureDate: Long?
            if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
              _tmpDepartureDate = null
            } else {
              _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
            }
            val _tmpReturnDate: Long?
            if (_cursor.isNull(_cursorIndexOfReturnDate)) {
              _tmpReturnDate = null
            } else {
              _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
            }
            val _tmpHomeScreenDescription: String?
            if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
              _tmpHomeScreenDescription = null
            } else {
              _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
            }
            val _tmpPhoto: String?
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmpPhoto = null
            } else {
              _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
            }
            val _tmpPhotoLastUpdate: Long?
            if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
              _tmpPhotoLastUpdate = null
            } else {
              _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
            }
            val _tmpHolidayType: String?
            if (_cursor.isNull(_cursorIndexOfHolidayType)) {
              _tmpHolidayType = null
            } else {
              _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
            }
            val _tmpTimeZone: String?
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
            }
            val _tmpIsHideDays: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
            // isHideDays is non-null, so it is read with getInt alone and mapped 0 to false and
            // anything else to true.
            _tmpIsHideDays = _tmp_2 != 0
            val _tmpLeadName: String?
            if (_cursor.isNull(_cursorIndexOfLeadName)) {
              _tmpLeadName = null
            } else {
              _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
            }
            val _tmpLeadSurname: String?
            if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
              _tmpLeadSurname = null
            } else {
              _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
            }
            val _tmpIsOperatorUserFeatureSbi: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
            _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
            val _tmpInspiration: Long?
            if (_cursor.isNull(_cursorIndexOfInspiration)) {
              _tmpInspiration = null
            } else {
              _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
            }
            val _tmpGcmRegisterId: String?
            if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
              _tmpGcmRegisterId = null
            } else {
              _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
            }
            val _tmpLoginId: String?
            if (_cursor.isNull(_cursorIndexOfLoginId)) {
              _tmpLoginId = null
            } else {
              _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            }
            val _tmpIsOperatorUserFeatureNotifications: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
            _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
            val _tmpLanguage: String?
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
            }
            val _tmpClientName: String?
            if (_cursor.isNull(_cursorIndexOfClientName)) {
              _tmpClientName = null
            } else {
              _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
            }
            val _tmpClientId: Long?
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null
            } else {
              _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
            }
            val _tmpWeatherUpdateDate: Long
            // These four columns map to non-null properties, so they are read directly with
            // getLong and getInt and have no null branch.
            _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
            val _tmpFlightsUpdateDate: Long
            _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
            val _tmpLoginTime: Long
            _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
            val _tmpDailyActivitiesDays: Int
            // getInt here is the counterpart of the widening bindLong used when the value is
            // written.
            _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
            val _tmpDndCutOffTime: String?
            if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
              _tmpDndCutOffTime = null
            } else {
              _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
            }
            val _tmpIsRequirePersonalDetails: Boolean
            val _tmp_5: Int
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
            _tmpIsRequirePersonalDetails = _tmp_5 != 0
            val _tmpLongDescription: String?
            if (_cursor.isNull(_cursorIndexOfLongDescription)) {
              _tmpLongDescription = null
            } else {
              _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
            }
            val _tmpShortDescription: String?
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShortDescription = null
            } else {
              _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
            }
            val _tmpDownloadVideos: Boolean
            val _tmp_6: Int
            _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
            _tmpDownloadVideos = _tmp_6 != 0
            val _tmpLastRefreshTimestamp: Long?
            if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
              _tmpLastRefreshTimestamp = null
            } else {
              _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
            }
            val _tmpCheckInTime: String?
            if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
              _tmpCheckInTime = null
            } else {
              _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
            }
            val _tmpTemperatureScale: String?
            if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
              _tmpTemperatureScale = null
            } else {
              _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
            }
            val _tmpInspirationsLabel: String?
            if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
              _tmpInspirationsLabel = null
            } else {
              _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
            }
            val _tmpAllowPasscodeEntry: Boolean?
            val _tmp_7: Int?
            if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
              _tmp_7 = null
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
            }
            // allowPasscodeEntry mirrors loggedSeparately: a NULL int gives null, and otherwise
            // non-zero means true.
            _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
            val _tmpDefaultReferenceCode: String?
            if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
              _tmpDefaultReferenceCode = null
            } else {
              _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
            }
            val _tmpPhotobookLink: String?
            if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
              _tmpPhotobookLink = null
            } else {
              _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
            }
            // Arguments are positional and must follow the order of Itinerary's constructor. Two
            // neighbours of the same type, such as destination and travelerName, would swap
            // without a compile error if reordered.
            _item = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
            _result.add(_item)
          }
          // The list keeps the ORDER BY departureDate order, because rows are appended as the
          // cursor yields them.
          return _result
        } finally {
          // Both the cursor and the statement are freed in finally. Since execute runs this
          // callable once, the statement can be released as soon as its single query finishes.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Binds the scale at index 1 and the id at index 2, then runs the update inside a transaction.
   * The parameter is non-null, so this path cannot reset the column to NULL.
   */
  public override fun updateTemperatureScale(id: Long, temperatureScale: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateTemperatureScale.acquire()
    var _argIndex: Int = 1
    // Binding is positional, so temperatureScale must go first to match SET temperatureScale = ?
    // ahead of WHERE id = ?.
    _stmt.bindString(_argIndex, temperatureScale)
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateTemperatureScale.release(_stmt)
    }
  }

  /**
   * Three outcomes reach the caller as two values. No row with that id gives null, a row whose
   * inspiration is NULL also gives null, and otherwise the stored value is returned.
   */
  public override fun findInspirationId(id: Long): Long? {
    val _sql: String = "SELECT inspiration FROM itinerary WHERE id = ?"
    // One bind slot is requested for the single id placeholder.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    // Blocking query on the calling thread, like the other non-suspending readers.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Long?
      if (_cursor.moveToFirst()) {
        // Index 0 is used directly because the SELECT names just one column.
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getLong(0)
        }
      } else {
        // An id with no row ends up here, which the caller cannot tell apart from a NULL
        // inspiration.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Follows the same steps as updatePhotoLastUpdate against operatorLogoLastUpdate; passing null
   * clears the column.
   */
  public override fun updateOperatorLogoLastUpdate(id: Long, lastUpdate: Long?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateOperatorLogoLastUpdate.acquire()
    var _argIndex: Int = 1
    // A null lastUpdate is bound as SQL NULL instead of 0, so readers see the column as absent
    // rather than as zero.
    if (lastUpdate == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, lastUpdate)
    }
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateOperatorLogoLastUpdate.release(_stmt)
    }
  }

  /**
   * configuration is non-null, so this always stores a number; for (8, 2), row 8 gets
   * currentNestingConfiguration 2.
   */
  public override fun updateNestingConfiguration(id: Long, configuration: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateNestingConfiguration.acquire()
    var _argIndex: Int = 1
    // The configuration fills the first placeholder, matching the SET clause that precedes WHERE
    // id = ?.
    _stmt.bindLong(_argIndex, configuration)
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateNestingConfiguration.release(_stmt)
    }
  }

  /**
   * COUNT(*) returns exactly one row, 0 for an empty table.
   */
  public override fun getItineraryCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM itinerary"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int
      // moveToFirst succeeds on that single row, and getInt(0) reads the count from the only
      // column.
      if (_cursor.moveToFirst()) {
        val _tmp: Int
        _tmp = _cursor.getInt(0)
        _result = _tmp
      } else {
        // Fallback for a cursor with no row, which keeps the return type non-null.
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Blocking read of every itinerary, with no filter, sorted by departureDate ascending. Unlike
   * getItineraryFromCursor, it runs on the calling thread and includes rows whatever their
   * loggedSeparately value.
   */
  public override fun getAllItineraries(): List<Itinerary> {
    // Rows with NULL departureDate sort first, and the order among equal dates is not fixed.
    val _sql: String = "SELECT * FROM itinerary ORDER BY departureDate"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // The assertion comes before the query, so a blocking call made from the wrong context fails
    // before touching the database.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Indices are resolved by name, so the reader does not depend on the order in which the
      // table declares its columns.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
      val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
      val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
          "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
          "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
      // Presized to getCount, the number of rows the query produced.
      val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
      // Each pass builds one Itinerary from the current row; an empty table yields an empty list.
      while (_cursor.moveToNext()) {
        val _item: Itinerary
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        // refNumber is assigned straight to a non-null local with no isNull check.
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: Itinerary.ItineraryType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        // Relies on the same converter instance that wrote the text.
        _tmpType = __typeConverter.toDocumentType(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        // NULL, 0 and non-zero map to null, false and true, preserving all three states written by
        // the adapters.
        _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
        val _tmpOperatorLogo: String?
        if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
          _tmpOperatorLogo = null
        } else {
          _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
        }
        val _tmpOperatorLogoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
          _tmpOperatorLogoLastUpdate = null
        } else {
          _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpTravelerName: String?
        if (_cursor.isNull(_cursorIndexOfTravelerName)) {
          _tmpTravelerName = null
        } else {
          _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpPhotoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
          _tmpPhotoLastUpdate = null
        } else {
          _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        // Non-null flag: getInt, then non-zero is true.
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          // The parent id kept in inspiration is returned as it is, or null when the column is
          // NULL.
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        // weatherUpdateDate is read as a plain long and carries the value updateRefreshDate last
        // wrote.
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        // Narrowed back to Int, the counterpart of the widening done at bind time.
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        // Three-state flag conversion, the same as for loggedSeparately.
        _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        // The same positional constructor call as in the other readers; any change to the order
        // must be made in all of them.
        _item = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor and the statement are released together in finally, so a throw from the mapping
      // code still frees both.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Matches the given string against the loginId column. With LIMIT 1 and no ORDER BY, when
   * several rows share a loginId the one returned is SQLite's choice.
   */
  public override fun findItineraryByReference(loginId: String): Itinerary? {
    // LIMIT 1 stops SQLite after the first match, so the cursor never holds more than one row.
    val _sql: String = "SELECT * FROM itinerary WHERE loginId = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // = never matches NULL in SQL, so rows whose loginId is NULL are never found by this lookup.
    _statement.bindString(_argIndex, loginId)
    // Runs on the calling thread after the assertion, as with the other blocking readers.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column indices are resolved even when no row matches, so a missing column throws
      // regardless of the data.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
      val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
      val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
          "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
          "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
      // moveToFirst returns false on an empty result, and the method then returns null instead of
      // an Itinerary.
      val _result: Itinerary?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        // refNumber is read without a null test because the entity declares it non-null.
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: Itinerary.ItineraryType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        // The type text is converted back with the shared converter.
        _tmpType = __typeConverter.toDocumentType(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        // NULL stays null; 0 becomes false and any other value true.
        _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
        val _tmpOperatorLogo: String?
        if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
          _tmpOperatorLogo = null
        } else {
          _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
        }
        val _tmpOperatorLogoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
          _tmpOperatorLogoLastUpdate = null
        } else {
          _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpTravelerName: String?
        if (_cursor.isNull(_cursorIndexOfTravelerName)) {
          _tmpTravelerName = null
        } else {
          _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpPhotoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
          _tmpPhotoLastUpdate = null
        } else {
          _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        // Non-zero is read as true for isHideDays.
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        // Only the single row reached by moveToFirst becomes the result.
        _result = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
      } else {
        // No row with that loginId, so the lookup reports null.
        _result = null
      }
      return _result
    } finally {
      // Cleanup runs on both the found and not-found paths.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Fetches the itinerary with the given id, or null when none exists; only the first row of the
   * result is mapped.
   */
  public override fun getItinerary(itineraryId: Long): Itinerary? {
    val _sql: String = "SELECT * FROM itinerary WHERE id = ?"
    // One bind slot for the id placeholder.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // The id is bound as a long at position 1.
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    // Blocking query executed on the caller's thread.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
      val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
      val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
          "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
          "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
      // A null result tells the caller that no row carries this id.
      val _result: Itinerary?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: Itinerary.ItineraryType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        _tmpType = __typeConverter.toDocumentType(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        // Three-state conversion of the nullable flag.
        _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
        val _tmpOperatorLogo: String?
        if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
          _tmpOperatorLogo = null
        } else {
          _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
        }
        val _tmpOperatorLogoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
          _tmpOperatorLogoLastUpdate = null
        } else {
          _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpTravelerName: String?
        if (_cursor.isNull(_cursorIndexOfTravelerName)) {
          _tmpTravelerName = null
        } else {
          _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpPhotoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
          _tmpPhotoLastUpdate = null
        } else {
          _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          // inspiration holds the parent id, or null when the row has none.
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        // The positional constructor call turns the 43 values into the returned Itinerary.
        _result = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
      } else {
        // An empty cursor leaves the result null.
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the statement returned to Room's pool after every call.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Matches refNumber exactly and has no LIMIT; moveToFirst below still maps only the first
   * matching row, so further rows with the same refNumber are ignored.
   */
  public override fun getItineraryByReference(refNum: String): Itinerary? {
    // Without LIMIT or ORDER BY, which of several same-refNumber rows comes first is SQLite's
    // choice.
    val _sql: String = "SELECT * FROM itinerary WHERE refNumber = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // refNum is bound as text, so the match is an exact string comparison on refNumber.
    _statement.bindString(_argIndex, refNum)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
      val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
      val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
          "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
          "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
      // A null result means no row has this refNumber.
      val _result: Itinerary?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: Itinerary.ItineraryType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        // Converter lookup for the type column, as in every reader.
        _tmpType = __typeConverter.toDocumentType(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        // Nullable flag decoded as null, false or true.
        _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
        val _tmpOperatorLogo: String?
        if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
          _tmpOperatorLogo = null
        } else {
          _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
        }
        val _tmpOperatorLogoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
          _tmpOperatorLogoLastUpdate = null
        } else {
          _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpTravelerName: String?
        if (_cursor.isNull(_cursorIndexOfTravelerName)) {
          _tmpTravelerName = null
        } else {
          _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpPhotoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
          _tmpPhotoLastUpdate = null
        } else {
          _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        // The one mapped row becomes the result; any further matching rows stay unread.
        _result = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor closes and the statement is released whether or not a row was found.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Argument order differs from bind order: token goes to gcmRegisterId at index 1, loginId to
   * index 2, and refNumber to the WHERE clause at index 3. Calling ("R1", "t", "u") sets
   * gcmRegisterId to "t" and loginId to "u" on every row whose refNumber is "R1".
   */
  public override fun updateLoginDetails(
    refNumber: String,
    token: String,
    loginId: String,
  ) {
    // The assertion runs before the shared statement is acquired.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLoginDetail.acquire()
    var _argIndex: Int = 1
    // token fills the first placeholder, gcmRegisterId.
    _stmt.bindString(_argIndex, token)
    _argIndex = 2
    _stmt.bindString(_argIndex, loginId)
    _argIndex = 3
    // refNumber fills the last placeholder, the WHERE clause that chooses the rows.
    _stmt.bindString(_argIndex, refNumber)
    try {
      __db.beginTransaction()
      try {
        // All rows sharing the refNumber are changed by this one execution, inside one
        // transaction.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Releases the statement for the next call, even after a failure.
      __preparedStmtOfUpdateLoginDetail.release(_stmt)
    }
  }

  /**
   * Returns whether a row with this id exists, using a query that yields a single 0 or 1.
   */
  public override fun checkItineraryAlreadyAdded(itineraryId: Long): Boolean {
    // EXISTS always produces exactly one row, and the leading space in the SQL has no effect.
    val _sql: String = " SELECT EXISTS (SELECT * FROM itinerary WHERE id = ?)"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      // The single EXISTS row is always present, so this branch is the normal path.
      if (_cursor.moveToFirst()) {
        val _tmp: Int
        _tmp = _cursor.getInt(0)
        // 1 becomes true and 0 becomes false.
        _result = _tmp != 0
      } else {
        // A cursor without a row is read as false.
        _result = false
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Deletes the row with this id through the shared statement; the deleted count is dropped, so a
   * missing id passes without error.
   */
  public override fun deleteItinerary(id: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteItinerary.acquire()
    var _argIndex: Int = 1
    // The id is the only argument and fills WHERE id = ?.
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        // Runs the delete inside the transaction opened just above.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteItinerary.release(_stmt)
    }
  }

  /**
   * Returns the rows whose inspiration equals parentId, in no specified order. The parent row
   * itself appears only if its own inspiration equals its id.
   */
  public override fun getItineraryChildren(parentId: Long): List<Itinerary> {
    // A parentId of 0 matches only rows storing 0, not rows where inspiration is NULL.
    val _sql: String = "SELECT * FROM itinerary WHERE inspiration = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // parentId is bound at position 1, the sole placeholder.
    _statement.bindLong(_argIndex, parentId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
      val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
      val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
          "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
          "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
      // Sized to the number of children found.
      val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
      // Every matching child becomes one list entry; no matches give an empty list.
      while (_cursor.moveToNext()) {
        val _item: Itinerary
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: Itinerary.ItineraryType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        // Type text converted back to the enum for each child.
        _tmpType = __typeConverter.toDocumentType(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
        val _tmpOperatorLogo: String?
        if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
          _tmpOperatorLogo = null
        } else {
          _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
        }
        val _tmpOperatorLogoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
          _tmpOperatorLogoLastUpdate = null
        } else {
          _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpTravelerName: String?
        if (_cursor.isNull(_cursorIndexOfTravelerName)) {
          _tmpTravelerName = null
        } else {
          _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpPhotoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
          _tmpPhotoLastUpdate = null
        } else {
          _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          // For every row in this result, inspiration equals parentId.
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        // The child is built with the same positional constructor call used elsewhere.
        _item = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
        _result.add(_item)
      }
      // The list of children is returned in cursor order, which the SQL leaves unspecified.
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Builds the IN list at call time, so three ids give IN (?,?,?) and three binds. Each matching
   * row is returned once, in SQLite's order rather than the order of ids. [4, 9, 4] returns at
   * most rows 4 and 9, and ids with no row are simply absent.
   */
  public override fun getItineraryMap(ids: List<Long>): List<Itinerary> {
    // The SQL is assembled per call because the number of placeholders depends on ids.size.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM itinerary WHERE id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes n comma-separated question marks, one per id.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The argument count must equal the number of placeholders written, so acquire reserves a slot
    // for every bind below.
    val _argCount: Int = 0 + _inputSize
    // The query is acquired with the built SQL and the exact slot count.
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Bind positions start at 1 and advance once per id, filling the placeholders from left to
    // right.
    for (_item: Long in ids) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    // Blocking, like the other non-suspending reads.
    __db.assertNotSuspendingTransaction()
    // One query returns all requested rows at once rather than one query per id.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
      val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
      val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
          "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
          "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
      // Capacity follows the rows found, which can be fewer than ids.size.
      val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
      // Each found row is mapped once; duplicate ids in the input do not duplicate rows.
      while (_cursor.moveToNext()) {
        val _item_1: Itinerary
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: Itinerary.ItineraryType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        // The shared converter reads the type text back.
        _tmpType = __typeConverter.toDocumentType(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
        val _tmpOperatorLogo: String?
        if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
          _tmpOperatorLogo = null
        } else {
          _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
        }
        val _tmpOperatorLogoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
          _tmpOperatorLogoLastUpdate = null
        } else {
          _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpTravelerName: String?
        if (_cursor.isNull(_cursorIndexOfTravelerName)) {
          _tmpTravelerName = null
        } else {
          _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpPhotoLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
          _tmpPhotoLastUpdate = null
        } else {
          _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspiration: Long?
        if (_cursor.isNull(_cursorIndexOfInspiration)) {
          _tmpInspiration = null
        } else {
          _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        // Each itinerary is assembled positionally and then appended.
        _item_1 = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
        _result.add(_item_1)
      }
      // Returns only the rows that exist; callers must not expect one entry per requested id.
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Binds parentId first and id second, as SET inspiration = ? WHERE id = ? requires. After (12,
   * 3), getItineraryChildren(3) includes row 12 and findInspirationId(12) returns 3.
   */
  public override fun updateItineraryParent(id: Long, parentId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateParentId.acquire()
    var _argIndex: Int = 1
    // parentId goes into the first placeholder, the inspiration value.
    _stmt.bindLong(_argIndex, parentId)
    _argIndex = 2
    // The child's own id fills the WHERE clause.
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        // Only the row with that id changes, and it happens inside the transaction.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateParentId.release(_stmt)
    }
  }

  /**
   * Returns a Flow that runs the callable once on collection and again whenever stay_data, client,
   * auth_itinerary or itinerary changes. Each run emits the current CurrentItineraryData, or null
   * when no row has the id.
   */
  public override fun getRouteForItinerary(itineraryId: Long): Flow<CurrentItineraryData?> {
    val _sql: String = "SELECT * FROM itinerary WHERE id = ?"
    // The statement is acquired and bound once here and reused by every re-run of the callable, so
    // it cannot be released after a single query.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // true sends each re-run to Room's transaction dispatcher, which suits the beginTransaction
    // inside call.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("stay_data", "client", "auth_itinerary",
        "itinerary"), object : Callable<CurrentItineraryData?> {
      public override fun call(): CurrentItineraryData? {
        // One transaction spans the itinerary query and the three relation loads, so all four
        // reads see the same database state.
        __db.beginTransaction()
        try {
          // The same bound statement is queried on every re-run; only the cursor is new each time,
          // and the inner finally closes it.
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            // Indices are resolved again on every run, because each run opens a fresh cursor.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
            val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
            val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
            val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
            val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
            val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
            val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
            val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
            val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
            val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
            val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
            val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
            val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
            val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
            val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
            val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
            val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
            val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
            val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
            val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
            val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
                "isOperatorUserFeatureNotifications")
            val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
            val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
            val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
            val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
            val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
            val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
            val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
            val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
            val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
                "isRequirePersonalDetails")
            val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
            val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
            val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
            val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
            val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
            val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
            val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
            val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
            val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
            val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
            // Slot maps keyed by itinerary id: stay data and auth records start as null, clients
            // as an empty list, and the load helpers fill them in.
            val _itineraryMap: LongSparseArray<StayData?> = LongSparseArray<StayData?>()
            // Its values are the lists that loadClients appends to, so each itinerary ends up with
            // a list even when it has no clients.
            val __mapOfNameToClient: LongSparseArray<ArrayList<DbClient>> = LongSparseArray<ArrayList<DbClient>>()
            // Holds at most one DbAuthItinerary per id, null until loadAuthItineraries finds a
            // matching row.
            val __mapOfNameToAuthItinerary: LongSparseArray<DbAuthItinerary?> = LongSparseArray<DbAuthItinerary?>()
            // The first pass only gathers keys and builds no Itinerary yet.
            while (_cursor.moveToNext()) {
              // The id is read again for each map below; every read returns the same column of the
              // current row.
              val _key: Long = _cursor.getLong(_cursorIndexOfId)
              _itineraryMap.put(_key, null)
              val _tmpKey_1: Long = _cursor.getLong(_cursorIndexOfId)
              // containsKey keeps any list already present, so a repeated id does not have its
              // list replaced.
              if (!__mapOfNameToClient.containsKey(_tmpKey_1)) {
                __mapOfNameToClient.put(_tmpKey_1, ArrayList<DbClient>())
              }
              // Resetting the auth slot to null loses nothing, because no auth data has been
              // loaded at this point.
              __mapOfNameToAuthItinerary.put(_cursor.getLong(_cursorIndexOfId), null)
            }
            // Rewinds to before the first row, so the mapping pass can read the rows again after
            // the loaders have run.
            _cursor.moveToPosition(-1)
            // The loaders must run before mapping, because each result takes its relations out of
            // these maps.
            loadStayData(_itineraryMap)
            // Fills the client lists in place inside the same transaction.
            loadClients(__mapOfNameToClient)
            // Fills at most one auth record per id.
            loadAuthItineraries(__mapOfNameToAuthItinerary)
            val _result: CurrentItineraryData?
            if (_cursor.moveToFirst()) {
              val _tmpItinerary: Itinerary
              val _tmpId: Long
              _tmpId = _cursor.getLong(_cursorIndexOfId)
              val _tmpRefNumber: String
              _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
              val _tmpType: Itinerary.ItineraryType
              val _tmp: String
              _tmp = _cursor.getString(_cursorIndexOfType)
              _tmpType = __typeConverter.toDocumentType(_tmp)
              val _tmpCurrentNestingConfiguration: Long?
              if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
                _tmpCurrentNestingConfiguration = null
              } else {
                _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
              }
              val _tmpLoggedSeparately: Boolean?
              val _tmp_1: Int?
              if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
                _tmp_1 = null
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
              }
              _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
              val _tmpOperatorLogo: String?
              if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
                _tmpOperatorLogo = null
              } else {
                _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
              }
              val _tmpOperatorLogoLastUpdate: Long?
              if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
                _tmpOperatorLogoLastUpdate = null
              } else {
                _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
              }
              val _tmpDestination: String?
              if (_cursor.isNull(_cursorIndexOfDestination)) {
                _tmpDestination = null
              } else {
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
              }
              val _tmpTravelerName: String?
              if (_cursor.isNull(_cursorIndexOfTravelerName)) {
                _tmpTravelerName = null
              } else {
                _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
              }
              val _tmpDepartureDate: Long?
              if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
                _tmpDepartureDate = null
              } else {
                _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
              }
              val _tmpReturnDate: Long?
              if (_cursor.isNull(_cursorIndexOfReturnDate)) {
                _tmpReturnDate = null
              } else {
                _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
              }
              val _tmpHomeScreenDescription: String?
              if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
                _tmpHomeScreenDescription = null
              } else {
                _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
              }
              val _tmpPhoto: String?
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpPhoto = null
              } else {
                _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
              }
              val _tmpPhotoLastUpdate: Long?
              if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
                _tmpPhotoLastUpdate = null
              } else {
                _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
              }
              val _tmpHolidayType: String?
              if (_cursor.isNull(_cursorIndexOfHolidayType)) {
                _tmpHolidayType = null
              } else {
                _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
              }
              val _tmpTimeZone: String?
              if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                _tmpTimeZone = null
              } else {
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
              }
              val _tmpIsHideDays: Boolean
              val _tmp_2: Int
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
              _tmpIsHideDays = _tmp_2 != 0
              val _tmpLeadName: String?
              if (_cursor.isNull(_cursorIndexOfLeadName)) {
                _tmpLeadName = null
              } else {
                _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
              }
              val _tmpLeadSurname: String?
              if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
                _tmpLeadSurname = null
              } else {
                _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
              }
              val _tmpIsOperatorUserFeatureSbi: Boolean
              val _tmp_3: Int
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
              _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
              val _tmpInspiration: Long?
              if (_cursor.isNull(_cursorIndexOfInspiration)) {
                _tmpInspiration = null
              } else {
                _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
              }
              val _tmpGcmRegisterId: String?
              if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
                _tmpGcmRegisterId = null
              } else {
                _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
              }
              val _tmpLoginId: String?
              if (_cursor.isNull(_cursorIndexOfLoginId)) {
                _tmpLoginId = null
              } else {
                _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
              }
              val _tmpIsOperatorUserFeatureNotifications: Boolean
              val _tmp_4: Int
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
              _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
              val _tmpLanguage: String?
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmpLanguage = null
              } else {
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
              }
              val _tmpClientName: String?
              if (_cursor.isNull(_cursorIndexOfClientName)) {
                _tmpClientName = null
              } else {
                _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
              }
              val _tmpClientId: Long?
              if (_cursor.isNull(_cursorIndexOfClientId)) {
                _tmpClientId = null
              } else {
                _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
              }
              val _tmpWeatherUpdateDate: Long
              _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
              val _tmpFlightsUpdateDate: Long
              _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
              val _tmpLoginTime: Long
              _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
              val _tmpDailyActivitiesDays: Int
              _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
              val _tmpDndCutOffTime: String?
              if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
                _tmpDndCutOffTime = null
              } else {
                _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
              }
              val _tmpIsRequirePersonalDetails: Boolean
              val _tmp_5: Int
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
              _tmpIsRequirePersonalDetails = _tmp_5 != 0
              val _tmpLongDescription: String?
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
              }
              val _tmpShortDescription: String?
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
              }
              val _tmpDownloadVideos: Boolean
              val _tmp_6: Int
              _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
              _tmpDownloadVideos = _tmp_6 != 0
              val _tmpLastRefreshTimestamp: Long?
              if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
                _tmpLastRefreshTimestamp = null
              } else {
                _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
              }
              val _tmpCheckInTime: String?
              if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
                _tmpCheckInTime = null
              } else {
                _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
              }
              val _tmpTemperatureScale: String?
              if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
                _tmpTemperatureScale = null
              } else {
                _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
              }
              val _tmpInspirationsLabel: String?
              if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
                _tmpInspirationsLabel = null
              } else {
                _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
              }
              val _tmpAllowPasscodeEntry: Boolean?
              val _tmp_7: Int?
              if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
              }
              _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
              val _tmpDefaultReferenceCode: String?
              if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
                _tmpDefaultReferenceCode = null
              } else {
                _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
              }
              val _tmpPhotobookLink: String?
              if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
                _tmpPhotobookLink = null
              } else {
                _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
              }
              // Built exactly as in the plain readers; the relations are attached afterwards
              // through CurrentItineraryData.
              _tmpItinerary = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
              val _tmpKey_2: Long
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId)
              // Null when the itinerary has no stay_data row, since loadStayData only overwrites
              // keys it finds.
              val _tmpStayData: StayData? = _itineraryMap.get(_tmpKey_2)
              val _tmpKey_3: Long
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfId)
              // This is the list object that loadClients filled in place, not a copy.
              val _tmp_8: ArrayList<DbClient>? = __mapOfNameToClient.get(_tmpKey_3)
              // The first pass put a list for every id, so this check fails only if that rule is
              // broken, and checkNotNull then throws IllegalStateException.
              checkNotNull(_tmp_8)
              val _tmpKey_4: Long
              _tmpKey_4 = _cursor.getLong(_cursorIndexOfId)
              // Null when no auth_itinerary row points at this itinerary.
              val _tmpAuth: DbAuthItinerary? = __mapOfNameToAuthItinerary.get(_tmpKey_4)
              // Bundles the itinerary with its stay data, its client list and its auth record,
              // which may be null.
              _result = CurrentItineraryData(_tmpItinerary,_tmpStayData,_tmp_8,_tmpAuth)
            } else {
              // With no row for the id, the flow emits null rather than skipping, so collectors
              // see the deletion.
              _result = null
            }
            // Marked successful only after mapping has finished; a throw anywhere above leaves the
            // transaction unmarked when it ends.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            // The cursor closes on every run, but the statement stays open for the next run.
            _cursor.close()
          }
        } finally {
          // Ends the transaction on every path; for these read-only steps a rollback discards
          // nothing.
          __db.endTransaction()
        }
      }

      // The shared statement lives as long as the callable, which the flow re-runs. It is released
      // in finalize when the object is collected, which the JVM does not schedule at any fixed
      // time.
      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits, newest insertTime first, one CurrentItineraryData for each join match between
   * itinerary.refNumber and reference_history.refCode. An itinerary with no matching history row
   * is absent, and one matched by two history rows appears twice.
   */
  public override fun getCurrentRoute(): Flow<List<CurrentItineraryData>> {
    // SELECT iti.* returns only itinerary columns, so the reader sees the same names as the other
    // queries. The unqualified insertTime must resolve to a single joined table.
    val _sql: String = "SELECT iti.* FROM itinerary AS iti INNER JOIN reference_history AS ref ON iti.refNumber = ref.refCode ORDER BY insertTime DESC"
    // The query has no arguments, and the statement is built once and reused by every re-run.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // reference_history is watched as well, because changes to it alter which rows the join
    // returns.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("stay_data", "client", "auth_itinerary",
        "itinerary", "reference_history"), object : Callable<List<CurrentItineraryData>> {
      public override fun call(): List<CurrentItineraryData> {
        // The same transaction wrapping as in getRouteForItinerary covers the join and the three
        // relation loads.
        __db.beginTransaction()
        try {
          // A new cursor is opened from the shared statement on each emission.
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfCurrentNestingConfiguration: Int = getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
            val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor, "loggedSeparately")
            val _cursorIndexOfOperatorLogo: Int = getColumnIndexOrThrow(_cursor, "operatorLogo")
            val _cursorIndexOfOperatorLogoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "operatorLogoLastUpdate")
            val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
            val _cursorIndexOfTravelerName: Int = getColumnIndexOrThrow(_cursor, "travelerName")
            val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor, "departureDate")
            val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
            val _cursorIndexOfHomeScreenDescription: Int = getColumnIndexOrThrow(_cursor, "homeScreenDescription")
            val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
            val _cursorIndexOfPhotoLastUpdate: Int = getColumnIndexOrThrow(_cursor, "photoLastUpdate")
            val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
            val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
            val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
            val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
            val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
            val _cursorIndexOfIsOperatorUserFeatureSbi: Int = getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
            val _cursorIndexOfInspiration: Int = getColumnIndexOrThrow(_cursor, "inspiration")
            val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor, "gcmRegisterId")
            val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
            val _cursorIndexOfIsOperatorUserFeatureNotifications: Int = getColumnIndexOrThrow(_cursor,
                "isOperatorUserFeatureNotifications")
            val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
            val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
            val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
            val _cursorIndexOfWeatherUpdateDate: Int = getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
            val _cursorIndexOfFlightsUpdateDate: Int = getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
            val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
            val _cursorIndexOfDailyActivitiesDays: Int = getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
            val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor, "dndCutOffTime")
            val _cursorIndexOfIsRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
                "isRequirePersonalDetails")
            val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
            val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
            val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor, "downloadVideos")
            val _cursorIndexOfLastRefreshTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
            val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
            val _cursorIndexOfTemperatureScale: Int = getColumnIndexOrThrow(_cursor, "temperatureScale")
            val _cursorIndexOfInspirationsLabel: Int = getColumnIndexOrThrow(_cursor, "inspirationsLabel")
            val _cursorIndexOfAllowPasscodeEntry: Int = getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
            val _cursorIndexOfDefaultReferenceCode: Int = getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
            val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor, "photobookLink")
            // The same three slot maps as in getRouteForItinerary, filled once per run for all
            // rows.
            val _itineraryMap: LongSparseArray<StayData?> = LongSparseArray<StayData?>()
            val __mapOfNameToClient: LongSparseArray<ArrayList<DbClient>> = LongSparseArray<ArrayList<DbClient>>()
            val __mapOfNameToAuthItinerary: LongSparseArray<DbAuthItinerary?> = LongSparseArray<DbAuthItinerary?>()
            // With the join, one itinerary id can occur on several rows; put only rewrites null,
            // and containsKey keeps the list, so each id is loaded once.
            while (_cursor.moveToNext()) {
              val _key: Long = _cursor.getLong(_cursorIndexOfId)
              _itineraryMap.put(_key, null)
              val _tmpKey_1: Long = _cursor.getLong(_cursorIndexOfId)
              // Skipping the put for a repeated id keeps a single list object per itinerary.
              if (!__mapOfNameToClient.containsKey(_tmpKey_1)) {
                __mapOfNameToClient.put(_tmpKey_1, ArrayList<DbClient>())
              }
              __mapOfNameToAuthItinerary.put(_cursor.getLong(_cursorIndexOfId), null)
            }
            // Rewinds so the second loop starts again from the first joined row.
            _cursor.moveToPosition(-1)
            // Each loader receives every distinct id from the join in one map, so below 999 ids
            // each relation table is read with one query.
            loadStayData(_itineraryMap)
            loadClients(__mapOfNameToClient)
            loadAuthItineraries(__mapOfNameToAuthItinerary)
            // Presized from getCount, which counts joined rows, duplicates included.
            val _result: MutableList<CurrentItineraryData> = ArrayList<CurrentItineraryData>(_cursor.getCount())
            // The second pass builds one result per row in the ORDER BY order and looks up each
            // relation by id.
            while (_cursor.moveToNext()) {
              val _item: CurrentItineraryData
              val _tmpId: Long
              _tmpId = _cursor.getLong(_cursorIndexOfId)
              val _tmpRefNumber: String
              _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
              val _tmpType: Itinerary.ItineraryType
              val _tmp: String
              _tmp = _cursor.getString(_cursorIndexOfType)
              _tmpType = __typeConverter.toDocumentType(_tmp)
              val _tmpCurrentNestingConfiguration: Long?
              if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
                _tmpCurrentNestingConfiguration = null
              } else {
                _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
              }
              val _tmpLoggedSeparately: Boolean?
              val _tmp_1: Int?
              if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
                _tmp_1 = null
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
              }
              _tmpLoggedSeparately = _tmp_1?.let { it != 0 }
              val _tmpOperatorLogo: String?
              if (_cursor.isNull(_cursorIndexOfOperatorLogo)) {
                _tmpOperatorLogo = null
              } else {
                _tmpOperatorLogo = _cursor.getString(_cursorIndexOfOperatorLogo)
              }
              val _tmpOperatorLogoLastUpdate: Long?
              if (_cursor.isNull(_cursorIndexOfOperatorLogoLastUpdate)) {
                _tmpOperatorLogoLastUpdate = null
              } else {
                _tmpOperatorLogoLastUpdate = _cursor.getLong(_cursorIndexOfOperatorLogoLastUpdate)
              }
              val _tmpDestination: String?
              if (_cursor.isNull(_cursorIndexOfDestination)) {
                _tmpDestination = null
              } else {
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
              }
              val _tmpTravelerName: String?
              if (_cursor.isNull(_cursorIndexOfTravelerName)) {
                _tmpTravelerName = null
              } else {
                _tmpTravelerName = _cursor.getString(_cursorIndexOfTravelerName)
              }
              val _tmpDepartureDate: Long?
              if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
                _tmpDepartureDate = null
              } else {
                _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
              }
              val _tmpReturnDate: Long?
              if (_cursor.isNull(_cursorIndexOfReturnDate)) {
                _tmpReturnDate = null
              } else {
                _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
              }
              val _tmpHomeScreenDescription: String?
              if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
                _tmpHomeScreenDescription = null
              } else {
                _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
              }
              val _tmpPhoto: String?
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpPhoto = null
              } else {
                _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
              }
              val _tmpPhotoLastUpdate: Long?
              if (_cursor.isNull(_cursorIndexOfPhotoLastUpdate)) {
                _tmpPhotoLastUpdate = null
              } else {
                _tmpPhotoLastUpdate = _cursor.getLong(_cursorIndexOfPhotoLastUpdate)
              }
              val _tmpHolidayType: String?
              if (_cursor.isNull(_cursorIndexOfHolidayType)) {
                _tmpHolidayType = null
              } else {
                _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
              }
              val _tmpTimeZone: String?
              if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                _tmpTimeZone = null
              } else {
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
              }
              val _tmpIsHideDays: Boolean
              val _tmp_2: Int
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
              _tmpIsHideDays = _tmp_2 != 0
              val _tmpLeadName: String?
              if (_cursor.isNull(_cursorIndexOfLeadName)) {
                _tmpLeadName = null
              } else {
                _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
              }
              val _tmpLeadSurname: String?
              if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
                _tmpLeadSurname = null
              } else {
                _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
              }
              val _tmpIsOperatorUserFeatureSbi: Boolean
              val _tmp_3: Int
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
              _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
              val _tmpInspiration: Long?
              if (_cursor.isNull(_cursorIndexOfInspiration)) {
                _tmpInspiration = null
              } else {
                _tmpInspiration = _cursor.getLong(_cursorIndexOfInspiration)
              }
              val _tmpGcmRegisterId: String?
              if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
                _tmpGcmRegisterId = null
              } else {
                _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
              }
              val _tmpLoginId: String?
              if (_cursor.isNull(_cursorIndexOfLoginId)) {
                _tmpLoginId = null
              } else {
                _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
              }
              val _tmpIsOperatorUserFeatureNotifications: Boolean
              val _tmp_4: Int
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
              _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
              val _tmpLanguage: String?
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmpLanguage = null
              } else {
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
              }
              val _tmpClientName: String?
              if (_cursor.isNull(_cursorIndexOfClientName)) {
                _tmpClientName = null
              } else {
                _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
              }
              val _tmpClientId: Long?
              if (_cursor.isNull(_cursorIndexOfClientId)) {
                _tmpClientId = null
              } else {
                _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
              }
              val _tmpWeatherUpdateDate: Long
              _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
              val _tmpFlightsUpdateDate: Long
              _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
              val _tmpLoginTime: Long
              _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
              val _tmpDailyActivitiesDays: Int
              _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
              val _tmpDndCutOffTime: String?
              if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
                _tmpDndCutOffTime = null
              } else {
                _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
              }
              val _tmpIsRequirePersonalDetails: Boolean
              val _tmp_5: Int
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
              _tmpIsRequirePersonalDetails = _tmp_5 != 0
              val _tmpLongDescription: String?
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
              }
              val _tmpShortDescription: String?
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
              }
              val _tmpDownloadVideos: Boolean
              val _tmp_6: Int
              _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
              _tmpDownloadVideos = _tmp_6 != 0
              val _tmpLastRefreshTimestamp: Long?
              if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
                _tmpLastRefreshTimestamp = null
              } else {
                _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
              }
              val _tmpCheckInTime: String?
              if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
                _tmpCheckInTime = null
              } else {
                _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
              }
              val _tmpTemperatureScale: String?
              if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
                _tmpTemperatureScale = null
              } else {
                _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
              }
              val _tmpInspirationsLabel: String?
              if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
                _tmpInspirationsLabel = null
              } else {
                _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
              }
              val _tmpAllowPasscodeEntry: Boolean?
              val _tmp_7: Int?
              if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
              }
              _tmpAllowPasscodeEntry = _tmp_7?.let { it != 0 }
              val _tmpDefaultReferenceCode: String?
              if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
                _tmpDefaultReferenceCode = null
              } else {
                _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
              }
              val _tmpPhotobookLink: String?
              if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
                _tmpPhotobookLink = null
              } else {
                _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
              }
              val _tmp_8: Itinerary
              // _tmp_8 holds the row's Itinerary, and _tmp_9 to _tmp_11 below hold its relations.
              _tmp_8 = Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpOperatorLogo,_tmpOperatorLogoLastUpdate,_tmpDestination,_tmpTravelerName,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhoto,_tmpPhotoLastUpdate,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspiration,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink)
              val _tmpKey_2: Long
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId)
              // Null when no stay_data row exists for this itinerary.
              val _tmp_9: StayData? = _itineraryMap.get(_tmpKey_2)
              val _tmpKey_3: Long
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfId)
              val _tmp_10: ArrayList<DbClient>? = __mapOfNameToClient.get(_tmpKey_3)
              // Guards the same rule as in getRouteForItinerary: every id received a list during
              // the first pass.
              checkNotNull(_tmp_10)
              val _tmpKey_4: Long
              _tmpKey_4 = _cursor.getLong(_cursorIndexOfId)
              // Null when the itinerary has no auth_itinerary row.
              val _tmp_11: DbAuthItinerary? = __mapOfNameToAuthItinerary.get(_tmpKey_4)
              // Duplicate join rows for one itinerary share the same client list object.
              _item = CurrentItineraryData(_tmp_8,_tmp_9,_tmp_10,_tmp_11)
              _result.add(_item)
            }
            // Commits the read transaction only after every row has been mapped.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            // Closes this run's cursor; the statement is kept for the next emission.
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }

      // Releases the shared statement when the callable is collected, as in getRouteForItinerary.
      fun finalize() {
        _statement.release()
      }
    })
  }

  // Relation queries are split into chunks when there are more keys than SQLite bind arguments allow.
  private fun loadAuthItineraries(_map: LongSparseArray<DbAuthItinerary?>) {
    // There is nothing to look up when no keys were gathered, for example when the flow's query
    // matched no row.
    if (_map.isEmpty()) {
      return
    }
    // Above 999 keys, the map goes to recursiveFetchLongSparseArray, which calls back with smaller
    // maps and copies their values back. false marks a relation with one value per key.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        loadAuthItineraries(_tmpMap)
      }
      return
    }
    // The IN clause is built per call, one placeholder per key in the map.
    val _stringBuilder: StringBuilder = newStringBuilder()
    // Columns are listed explicitly, so the fixed indices 0 to 15 below match them; getColumnIndex
    // is used only to find itineraryId.
    _stringBuilder.append("SELECT `id`,`itineraryId`,`refNumber`,`type`,`label`,`destination`,`holidayType`,`date`,`authUserName`,`friendlyName`,`bookingName`,`bookingEmail`,`bookingStartDate`,`bookingEndDate`,`isDefault`,`inProgress` FROM `auth_itinerary` WHERE `itineraryId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // One argument per key, so the slot count equals the map size.
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // keyAt walks the map's keys in index order, and each key fills the next placeholder.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    // Runs on the thread already inside the caller's transaction, with no assertion of its own.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // getColumnIndex returns -1 instead of throwing; if itineraryId were absent, the method
      // returns with every slot still null.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "itineraryId")
      if (_itemKeyIndex == -1) {
        return
      }
      // Positions follow the SELECT list, from id at 0 and itineraryId at 1 through inProgress at
      // 15.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfItineraryId: Int = 1
      val _cursorIndexOfRefNumber: Int = 2
      val _cursorIndexOfType: Int = 3
      val _cursorIndexOfLabel: Int = 4
      val _cursorIndexOfDestination: Int = 5
      val _cursorIndexOfHolidayType: Int = 6
      val _cursorIndexOfDate: Int = 7
      val _cursorIndexOfAuthUserName: Int = 8
      val _cursorIndexOfFriendlyName: Int = 9
      val _cursorIndexOfBookingName: Int = 10
      val _cursorIndexOfBookingEmail: Int = 11
      val _cursorIndexOfBookingStartDate: Int = 12
      val _cursorIndexOfBookingEndDate: Int = 13
      val _cursorIndexOfIsDefault: Int = 14
      val _cursorIndexOfInProgress: Int = 15
      // Rows come back in no particular order, which matters for which row wins below.
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        // Rows whose itineraryId is not a key of the map are skipped.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: DbAuthItinerary
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpRefNumber: String
          _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
          val _tmpType: Itinerary.ItineraryType
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfType)
          // auth_itinerary's type column goes through the same converter as itinerary's.
          _tmpType = __typeConverter.toDocumentType(_tmp)
          val _tmpLabel: String?
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpDestination: String?
          if (_cursor.isNull(_cursorIndexOfDestination)) {
            _tmpDestination = null
          } else {
            _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
          }
          val _tmpHolidayType: String?
          if (_cursor.isNull(_cursorIndexOfHolidayType)) {
            _tmpHolidayType = null
          } else {
            _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
          }
          val _tmpDate: String?
          if (_cursor.isNull(_cursorIndexOfDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _cursor.getString(_cursorIndexOfDate)
          }
          val _tmpAuthUserName: String?
          if (_cursor.isNull(_cursorIndexOfAuthUserName)) {
            _tmpAuthUserName = null
          } else {
            _tmpAuthUserName = _cursor.getString(_cursorIndexOfAuthUserName)
          }
          val _tmpFriendlyName: String?
          if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
          }
          val _tmpBookingName: String?
          if (_cursor.isNull(_cursorIndexOfBookingName)) {
            _tmpBookingName = null
          } else {
            _tmpBookingName = _cursor.getString(_cursorIndexOfBookingName)
          }
          val _tmpBookingEmail: String?
          if (_cursor.isNull(_cursorIndexOfBookingEmail)) {
            _tmpBookingEmail = null
          } else {
            _tmpBookingEmail = _cursor.getString(_cursorIndexOfBookingEmail)
          }
          val _tmpBookingStartDate: String?
          if (_cursor.isNull(_cursorIndexOfBookingStartDate)) {
            _tmpBookingStartDate = null
          } else {
            _tmpBookingStartDate = _cursor.getString(_cursorIndexOfBookingStartDate)
          }
          val _tmpBookingEndDate: String?
          if (_cursor.isNull(_cursorIndexOfBookingEndDate)) {
            _tmpBookingEndDate = null
          } else {
            _tmpBookingEndDate = _cursor.getString(_cursorIndexOfBookingEndDate)
          }
          val _tmpIsDefault: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault)
          // isDefault is non-null, so non-zero reads as true.
          _tmpIsDefault = _tmp_1 != 0
          val _tmpInProgress: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfInProgress)
          _tmpInProgress = _tmp_2 != 0
          // Positional constructor call for DbAuthItinerary, which must follow its parameter
          // order.
          _item_1 = DbAuthItinerary(_tmpId,_tmpItineraryId,_tmpRefNumber,_tmpType,_tmpLabel,_tmpDestination,_tmpHolidayType,_tmpDate,_tmpAuthUserName,_tmpFriendlyName,_tmpBookingName,_tmpBookingEmail,_tmpBookingStartDate,_tmpBookingEndDate,_tmpIsDefault,_tmpInProgress)
          // put overwrites, so when several auth_itinerary rows share an itineraryId, the one read
          // last stays.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // The cursor is closed even on the early return taken when itineraryId is missing.
      _cursor.close()
    }
  }

  /**
   * Fills one list per itinerary id with its client rows; ids without clients keep the empty list
   * the caller put in.
   */
  private fun loadClients(_map: LongSparseArray<ArrayList<DbClient>>) {
    // An empty map returns immediately without building any SQL.
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      // true marks a collection relation, so each chunk's map holds the caller's own list objects
      // and the rows are appended straight into them.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        loadClients(_tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // Seven explicit columns, on whose order the indices 0 to 6 below rely.
    _stringBuilder.append("SELECT `id`,`backendId`,`fullName`,`friendlyName`,`hasPersonalisedContent`,`isCurrentForAuthenticatedUser`,`itineraryId` FROM `client` WHERE `itineraryId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds each itinerary id in key order, one per placeholder.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // The key column is located by name; a missing column means the method returns with every
      // list still empty.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "itineraryId")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions that match the SELECT list.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfBackendId: Int = 1
      val _cursorIndexOfFullName: Int = 2
      val _cursorIndexOfFriendlyName: Int = 3
      val _cursorIndexOfHasPersonalisedContent: Int = 4
      val _cursorIndexOfIsCurrentForAuthenticatedUser: Int = 5
      val _cursorIndexOfItineraryId: Int = 6
      // Each client row is routed to the list of its itinerary.
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        // get returns the list to append to, or null when the row's itineraryId is not a key, in
        // which case the row is skipped.
        val _tmpRelation: ArrayList<DbClient>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: DbClient
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpBackendId: Long
          _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
          val _tmpFullName: String
          // fullName is non-null and read without an isNull test.
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
          val _tmpFriendlyName: String?
          if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
          }
          val _tmpHasPersonalisedContent: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
          // hasPersonalisedContent is a non-null flag: non-zero reads as true.
          _tmpHasPersonalisedContent = _tmp != 0
          val _tmpIsCurrentForAuthenticatedUser: Boolean?
          val _tmp_1: Int?
          if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
          }
          // isCurrentForAuthenticatedUser keeps three states: NULL, 0 or non-zero.
          _tmpIsCurrentForAuthenticatedUser = _tmp_1?.let { it != 0 }
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          // Positional constructor call for DbClient, ending with the itineraryId it belongs to.
          _item_1 = DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId)
          // Rows are appended in cursor order, and since the SQL has no ORDER BY, the order of
          // clients within a list is SQLite's.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      // The cursor is freed after all client rows have been distributed.
      _cursor.close()
    }
  }

  /**
   * Fills one StayData per key and leaves null for an itinerary with no stay_data row.
   */
  private fun loadStayData(_map: LongSparseArray<StayData?>) {
    // No keys means no stay data to fetch.
    if (_map.isEmpty()) {
      return
    }
    // Past 999 keys the work is done in chunks through the call below, and the return after it
    // stops this call from also querying every key at once.
    if (_map.size() > 999) {
      // A single-value relation like auth itineraries: each key ends with one StayData or null.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        loadStayData(_tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // Five explicit columns; itineraryId both builds StayData and, through getColumnIndex, keys
    // the map.
    _stringBuilder.append("SELECT `itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp` FROM `stay_data` WHERE `itineraryId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Each key fills the next placeholder, in key order.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // If itineraryId cannot be found, every slot stays null.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "itineraryId")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions that match the SELECT list, with itineraryId first.
      val _cursorIndexOfItineraryId: Int = 0
      val _cursorIndexOfName: Int = 1
      val _cursorIndexOfEmail: Int = 2
      val _cursorIndexOfStartTimestamp: Int = 3
      val _cursorIndexOfEndTimestamp: Int = 4
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        // Only keys requested by the caller receive a value.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: StayData
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpName: String?
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName)
          }
          val _tmpEmail: String?
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
          }
          val _tmpStartTimestamp: Long?
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp)
          }
          val _tmpEndTimestamp: Long?
          if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
            _tmpEndTimestamp = null
          } else {
            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp)
          }
          // All four value columns are nullable and are read with isNull guards above.
          _item_1 = StayData(_tmpItineraryId,_tmpName,_tmpEmail,_tmpStartTimestamp,_tmpEndTimestamp)
          // Overwrites the null slot; a second stay_data row for the same itinerary would replace
          // the first.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // The cursor is closed on both the normal path and the early-return path.
      _cursor.close()
    }
  }

  /**
   * Records when the itinerary's weather was last fetched.
   */
  public override fun updateRefreshDate(id: Long, date: Long) {
    // Sets weatherUpdateDate to date on the row with this id; an id with no row changes nothing.
    updateDate(__preparedStmtOfUpdateWeatherDate, id, date)
  }

  /**
   * Records when the itinerary's flight alerts were last brought up to date.
   */
  public override fun updatePastAlerts(id: Long, date: Long) {
    // Sets flightsUpdateDate to date on the row with this id, through the same helper.
    updateDate(__preparedStmtOfUpdateFlightsDate, id, date)
  }

  /**
   * Shared body for the two date updates: assert, acquire, bind date at index 1 and id at index 2,
   * run in a transaction, release. Any statement passed in must put its value placeholder before
   * the id placeholder, as both nested classes below do.
   */
  private fun updateDate(statement: SharedSQLiteStatement, id: Long, date: Long) {
    __db.assertNotSuspendingTransaction()
    // Acquires whichever shared statement the caller passed; the matching release is in the outer
    // finally.
    val _stmt: SupportSQLiteStatement = statement.acquire()
    // date fills the SET placeholder and id the WHERE placeholder, in that order.
    _stmt.bindLong(1, date)
    _stmt.bindLong(2, id)
    try {
      __db.beginTransaction()
      try {
        // Runs the single-row update and ignores the returned count.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Returns the caller's statement to its owner, even after a failure.
      statement.release(_stmt)
    }
  }

  /**
   * Shared statement for weatherUpdateDate, used only through updateRefreshDate.
   */
  private class UpdateWeatherDateStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    /**
     * Value first, id second, the order updateDate binds in.
     */
    protected override fun createQuery(): String = "UPDATE itinerary SET weatherUpdateDate = ? WHERE id = ?"
  }

  /**
   * Shared statement for flightsUpdateDate, used only through updatePastAlerts.
   */
  private class UpdateFlightsDateStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    /**
     * Same placeholder order as the weather statement, so updateDate can run either one.
     */
    protected override fun createQuery(): String = "UPDATE itinerary SET flightsUpdateDate = ? WHERE id = ?"
  }

  public companion object {
    /**
     * Reports an empty list of converter classes.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
