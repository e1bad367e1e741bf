package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.Itinerary

/**
 * Room DAO for the `itinerary` table. Every adapter and shared statement is built once in init and
 * reused for each call. The bind indexes in each adapter must line up with the column order in
 * that adapter's SQL string.
 */
internal class ItineraryDaoImpl(
  private val __db: RoomDatabase,
) : ItineraryDao() {
  /**
   * Only the `type` column goes through this converter. The insert and update adapters reach it
   * through their DAO reference, so both always write `type` in the same stored form.
   */
  private val typeConverter: ItineraryTypeConverter = ItineraryTypeConverter()

  private val __insertionAdapterOfItinerary: EntityInsertionAdapter<Itinerary>

  private val __deletionAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary>

  private val __updateAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary>

  private val __preparedStmtOfUpdateWeatherDate: SharedSQLiteStatement

  private val __preparedStmtOfUpdateFlightsDate: SharedSQLiteStatement

  private val __preparedStmtOfUpdateLogin: SharedSQLiteStatement

  private val __preparedStmtOfUpdatePhotoLastUpdate: SharedSQLiteStatement

  private val __preparedStmtOfUpdateOperatorLogoLastUpdate: SharedSQLiteStatement

  private val __preparedStmtOfUpdateTemperatureScale: SharedSQLiteStatement

  private val __preparedStmtOfDeleteItinerary: SharedSQLiteStatement

  init {
    // The insert and update adapters get `this` because their binds need typeConverter. The delete
    // adapter binds only `id` and does not.
    this.__insertionAdapterOfItinerary = ItineraryInsertAdapter(__db, this)
    this.__deletionAdapterOfItinerary = ItineraryDeleteAdapter(__db)
    this.__updateAdapterOfItinerary = ItineraryUpdateAdapter(__db, this)
    this.__preparedStmtOfUpdateWeatherDate = UpdateWeatherDateStatement(__db)
    this.__preparedStmtOfUpdateFlightsDate = UpdateFlightsDateStatement(__db)
    this.__preparedStmtOfUpdateLogin = UpdateLoginStatement(__db)
    this.__preparedStmtOfUpdatePhotoLastUpdate = UpdatePhotoLastUpdateStatement(__db)
    this.__preparedStmtOfUpdateOperatorLogoLastUpdate = UpdateOperatorLogoLastUpdateStatement(__db)
    this.__preparedStmtOfUpdateTemperatureScale = UpdateTemperatureScaleStatement(__db)
    this.__preparedStmtOfDeleteItinerary = DeleteItineraryStatement(__db)
  }

  /**
   * Writes the whole entity. INSERT OR REPLACE means a row that hits a uniqueness conflict, such
   * as the same `id`, is deleted and replaced by the new row. `id` is bound as-is, so an id of 0
   * is stored as 0 rather than generated.
   */
  private class ItineraryInsertAdapter(
    __db: RoomDatabase,
    public val itineraryDao: ItineraryDaoImpl,
  ) : EntityInsertionAdapter<Itinerary>(__db) {
    /**
     * There are 43 columns and 43 placeholders, and the column at position n is filled by bind
     * index n. Adding a column means changing this list, the placeholder count and the bind
     * indexes, here and in the update adapter.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`operatorLogo`,`operatorLogoLastUpdate`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photo`,`photoLastUpdate`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Nullable fields bind SQL NULL when null. Booleans are stored as integers 1 or 0.
     */
    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
      statement.bindLong(1, entity.id)
      // refNumber and the converted type have no null branch, so both must be non-null when bound.
      statement.bindString(2, entity.refNumber)
      statement.bindString(3, itineraryDao.typeConverter.toDbValue(entity.type))
      val _tmpCurrentNestingConfiguration: Long? = entity.currentNestingConfiguration
      if (_tmpCurrentNestingConfiguration == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpCurrentNestingConfiguration)
      }
      // A nullable Boolean keeps three states: null becomes NULL, true becomes 1 and false becomes
      // 0. An unset value stays distinct from false.
      val _tmp: Int?
      val _tmpLoggedSeparately: Boolean? = entity.loggedSeparately
      if (_tmpLoggedSeparately == null) {
        _tmp = null
      } else {
        _tmp = if (_tmpLoggedSeparately) 1 else 0
      }
      if (_tmp == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmp.toLong())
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
      // A non-null Boolean is always written as 0 or 1, never NULL.
      val _tmpIsHideDays: Int = if (entity.isHideDays) 1 else 0
      statement.bindLong(17, _tmpIsHideDays.toLong())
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
      val _tmpIsOperatorUserFeatureSbi: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
      statement.bindLong(20, _tmpIsOperatorUserFeatureSbi.toLong())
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
      val _tmpIsOperatorUserFeatureNotifications: Int =
          if (entity.isOperatorUserFeatureNotifications) 1 else 0
      statement.bindLong(24, _tmpIsOperatorUserFeatureNotifications.toLong())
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
      // Columns 28 to 31 are bound directly from non-null values, so these columns never receive
      // NULL from this adapter.
      statement.bindLong(28, entity.weatherUpdateDate)
      statement.bindLong(29, entity.flightsUpdateDate)
      statement.bindLong(30, entity.loginTime)
      statement.bindLong(31, entity.dailyActivitiesDays)
      val _tmpDndCutOffTime: String? = entity.dndCutOffTime
      if (_tmpDndCutOffTime == null) {
        statement.bindNull(32)
      } else {
        statement.bindString(32, _tmpDndCutOffTime)
      }
      val _tmpIsRequirePersonalDetails: Int = if (entity.isRequirePersonalDetails) 1 else 0
      statement.bindLong(33, _tmpIsRequirePersonalDetails.toLong())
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
      val _tmpDownloadVideos: Int = if (entity.downloadVideos) 1 else 0
      statement.bindLong(36, _tmpDownloadVideos.toLong())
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
      // Same three-state mapping as loggedSeparately: null, 1 or 0.
      val _tmp_1: Int?
      val _tmpAllowPasscodeEntry: Boolean? = entity.allowPasscodeEntry
      if (_tmpAllowPasscodeEntry == null) {
        _tmp_1 = null
      } else {
        _tmp_1 = if (_tmpAllowPasscodeEntry) 1 else 0
      }
      if (_tmp_1 == null) {
        statement.bindNull(41)
      } else {
        statement.bindLong(41, _tmp_1.toLong())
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
    }
  }

  /**
   * Deletes by primary key only, and every other field of the entity is ignored. If no row has
   * that id, nothing is removed.
   */
  private class ItineraryDeleteAdapter(
    __db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
    protected override fun createQuery(): String = "DELETE FROM `itinerary` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Rewrites all 43 columns of the row whose `id` matches the entity. UPDATE OR ABORT stops the
   * statement and undoes its changes on a constraint violation. If no row has that id, nothing
   * changes.
   */
  private class ItineraryUpdateAdapter(
    __db: RoomDatabase,
    public val itineraryDao: ItineraryDaoImpl,
  ) : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
    /**
     * There are 44 placeholders: 43 SET values followed by the WHERE id. `id` is set to the same
     * value it is matched on, so the key of the row never changes here.
     */
    protected override fun createQuery(): String = "UPDATE OR ABORT `itinerary` SET `id` = ?,`refNumber` = ?,`type` = ?,`currentNestingConfiguration` = ?,`loggedSeparately` = ?,`operatorLogo` = ?,`operatorLogoLastUpdate` = ?,`destination` = ?,`travelerName` = ?,`departureDate` = ?,`returnDate` = ?,`homeScreenDescription` = ?,`photo` = ?,`photoLastUpdate` = ?,`holidayType` = ?,`timeZone` = ?,`isHideDays` = ?,`leadName` = ?,`leadSurname` = ?,`isOperatorUserFeatureSbi` = ?,`inspiration` = ?,`gcmRegisterId` = ?,`loginId` = ?,`isOperatorUserFeatureNotifications` = ?,`language` = ?,`clientName` = ?,`clientId` = ?,`weatherUpdateDate` = ?,`flightsUpdateDate` = ?,`loginTime` = ?,`dailyActivitiesDays` = ?,`dndCutOffTime` = ?,`isRequirePersonalDetails` = ?,`longDescription` = ?,`shortDescription` = ?,`downloadVideos` = ?,`lastRefreshTimestamp` = ?,`checkInTime` = ?,`temperatureScale` = ?,`inspirationsLabel` = ?,`allowPasscodeEntry` = ?,`defaultReferenceCode` = ?,`photobookLink` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
      // Indexes 1 to 43 follow the same order and null handling as the insert adapter. Both bind
      // bodies must change together.
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.refNumber)
      statement.bindString(3, itineraryDao.typeConverter.toDbValue(entity.type))
      val _tmpCurrentNestingConfiguration: Long? = entity.currentNestingConfiguration
      if (_tmpCurrentNestingConfiguration == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpCurrentNestingConfiguration)
      }
      val _tmp: Int?
      val _tmpLoggedSeparately: Boolean? = entity.loggedSeparately
      if (_tmpLoggedSeparately == null) {
        _tmp = null
      } else {
        _tmp = if (_tmpLoggedSeparately) 1 else 0
      }
      if (_tmp == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmp.toLong())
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
      val _tmpIsHideDays: Int = if (entity.isHideDays) 1 else 0
      statement.bindLong(17, _tmpIsHideDays.toLong())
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
      val _tmpIsOperatorUserFeatureSbi: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
      statement.bindLong(20, _tmpIsOperatorUserFeatureSbi.toLong())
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
      val _tmpIsOperatorUserFeatureNotifications: Int =
          if (entity.isOperatorUserFeatureNotifications) 1 else 0
      statement.bindLong(24, _tmpIsOperatorUserFeatureNotifications.toLong())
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
      statement.bindLong(28, entity.weatherUpdateDate)
      statement.bindLong(29, entity.flightsUpdateDate)
      statement.bindLong(30, entity.loginTime)
      statement.bindLong(31, entity.dailyActivitiesDays)
      val _tmpDndCutOffTime: String? = entity.dndCutOffTime
      if (_tmpDndCutOffTime == null) {
        statement.bindNull(32)
      } else {
        statement.bindString(32, _tmpDndCutOffTime)
      }
      val _tmpIsRequirePersonalDetails: Int = if (entity.isRequirePersonalDetails) 1 else 0
      statement.bindLong(33, _tmpIsRequirePersonalDetails.toLong())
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
      val _tmpDownloadVideos: Int = if (entity.downloadVideos) 1 else 0
      statement.bindLong(36, _tmpDownloadVideos.toLong())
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
      val _tmp_1: Int?
      val _tmpAllowPasscodeEntry: Boolean? = entity.allowPasscodeEntry
      if (_tmpAllowPasscodeEntry == null) {
        _tmp_1 = null
      } else {
        _tmp_1 = if (_tmpAllowPasscodeEntry) 1 else 0
      }
      if (_tmp_1 == null) {
        statement.bindNull(41)
      } else {
        statement.bindLong(41, _tmp_1.toLong())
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
      // Index 44 fills the WHERE clause. It takes entity.id again, the same value bound at index
      // 1.
      statement.bindLong(44, entity.id)
    }
  }

  /**
   * Each of these single-column updates binds the new value as the first argument and the row id
   * as the second.
   */
  private class UpdateWeatherDateStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "UPDATE itinerary SET weatherUpdateDate = ? WHERE id = ?"
  }

  private class UpdateFlightsDateStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "UPDATE itinerary SET flightsUpdateDate = ? WHERE id = ?"
  }

  /**
   * This update is keyed by refNumber, not id, so it changes every row sharing that refNumber. The
   * bind order is gcmRegisterId, then loginId, then refNumber.
   */
  private class UpdateLoginStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "UPDATE itinerary SET gcmRegisterId = ?, loginId = ? WHERE refNumber = ?"
  }

  private class UpdatePhotoLastUpdateStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "UPDATE itinerary SET photoLastUpdate = ? WHERE id = ?"
  }

  private class UpdateOperatorLogoLastUpdateStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "UPDATE itinerary SET operatorLogoLastUpdate = ? WHERE id = ?"
  }

  private class UpdateTemperatureScaleStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "UPDATE itinerary SET temperatureScale = ? WHERE id = ?"
  }

  /**
   * Same SQL effect as the delete adapter, but it takes a bare id instead of an entity.
   */
  private class DeleteItineraryStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "DELETE FROM itinerary WHERE id = ?"
  }
}
