/*
 * Builds a fresh in-memory GalsatiaDatabase before each test and closes it afterwards, so every
 * test starts from empty tables and new ids. Each test writes rows through one or more DAOs and
 * reads them back, checking inserts, replacements, updates and deletions keyed by itinerary or by
 * parent row. DAO methods that return Rx types are forced to finish with blockingFirst,
 * blockingGet or blockingAwait, so every assertion sees the write before it.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.contract.Asset
import app.api.contract.DbFileAsset
import app.db.DbButton
import app.db.DbDaily
import app.db.DbDailyDocument
import app.db.DbDocument
import app.db.DbDoNotDisturb
import app.db.DbOperatorInfo
import app.db.ItineraryType
import app.db.Journal
import app.db.Location2
import app.db.Message
import app.db.MessageType
import app.db.Notification2
import app.db.ReferenceRecord
import app.db.ScreenLabel
import app.db.Weather
import app.db2.DbPointOfInterest
import app.db2.DbWaypoint
import app.db2.PoiItinerary
import app.db2.TrackPoi
import database2.DbInspiration
import database2.DbOverlayRow
import database2.OverlayImageDb
import galsatia.pgs.com.galsatia.components.network.model.MenuButtonResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse
import model.ForecastEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.AgendaAssetLink
import ui.AgendaItem

/** Each DAO family of the database writes rows and reads them back through GalsatiaDatabase_Impl. */
@RunWith(RobolectricTestRunner::class)
class DaoRoundTripTest {
    private lateinit var db: GalsatiaDatabase

    @Before
    fun open() {
        // allowMainThreadQueries lets the synchronous DAO calls run on the test thread, where Room
        // would otherwise throw IllegalStateException. The in-memory data goes away with close.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), GalsatiaDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    @Test
    fun messagesAreStoredRenamedMarkedReadAndDeletedPerItinerary() {
        val dao = db.getMessageDao()
        // insertMessage returns the new row's id, which updateMessageText then targets.
        val id = dao.insertMessage(Message(backendId = "b1", itineraryId = 3, text = "Hi", type = MessageType.RECEIVED, timestamp = 5, isRead = false))
        dao.insertMessage(Message(backendId = "b2", itineraryId = 4, text = "Other", type = MessageType.RECEIVED, timestamp = 6, isRead = false))

        dao.updateMessageText(id, "Hello")
        assertEquals(listOf("Hello" to "b1"), dao.getMessageListForItinerary(3).map { it.text to it.backendId })
        // The unread count covers every itinerary: it is 2, with b2 of itinerary 4 included, and
        // drops to 1 once itinerary 3's thread is marked read.
        assertEquals(2, dao.observeUnreadCount().blockingFirst())
        dao.markThreadRead(3).blockingAwait()
        assertEquals(1, dao.observeUnreadCount().blockingFirst())
        dao.deleteByItineraryId(3).blockingAwait()
        // Deleting by itinerary 3 leaves its list empty; b2 of itinerary 4 is not checked here.
        assertTrue(dao.getMessageListForItinerary(3).isEmpty())
    }

    @Test
    fun notificationsAreMatchedByTheirBackendIdWithinTheItinerary() {
        val dao = db.getNotificationDao()
        val time = Notification2(backendId = 40, content = "Pack", url = null, type = ItineraryType.TIME, itinerary = 3)
        // The returned local id must be the one the saved row keeps after saveNotification, as the
        // assertion below compares.
        val localId = dao.getItineraryId(time)
        dao.getItineraryId(Notification2(backendId = 41, content = "Here", url = null, type = ItineraryType.GPS, itinerary = 3, latitude = 1.5))

        // Counting is by backend id within one itinerary: 40 exists once in itinerary 3 and not at
        // all in 4.
        assertEquals(1, dao.countNotifications(40, 3))
        assertEquals(0, dao.countNotifications(40, 4))
        // The test expects this call to rewrite notification 40 of itinerary 3 in place, giving
        // content "Pack light", showAt 10 (read back as Long) and relativeTo END.
        dao.saveNotification(40, 3, "Pack light", "https://x", 10, 20, app.db.NotificationSettings.END)
        val saved = dao.findItineraryByLocation(40, 3)
        assertEquals(listOf<Any?>(localId, "Pack light", 10L, app.db.NotificationSettings.END),
            listOf(saved.id, saved.content, saved.showAt, saved.relativeTo))
        // Asked for three types, observeTriggers returns both rows, 40 (TIME) and 41 (GPS), in
        // that order.
        assertEquals(listOf(40L, 41L), dao.observeTriggers(3, ItineraryType.GPS, ItineraryType.TIME, ItineraryType.AUTOOPENING)
            .blockingGet().map { it.backendId })

        // After markTriggered for TIME, findTriggers for TIME returns nothing, so triggered rows
        // drop out of the results.
        dao.markTriggered(3, ItineraryType.TIME)
        assertTrue(dao.findTriggers(3, ItineraryType.TIME).isEmpty())
        dao.removeItinerary(saved)
        assertEquals(0, dao.countNotifications(40, 3))
    }

    @Test
    fun stayOperatorAndDoNotDisturbRowsFollowTheirItinerary() {
        val stays = db.getStayDao()
        // Two stays for itinerary 3; the assertion expects getStay to return the one inserted
        // second.
        stays.insertStay(app.db.StayData(3, "Ann", null, 1, 2))
        stays.insertStay(app.db.StayData(3, "Bob", null, 1, 2))
        assertEquals("Bob", stays.getStay(3)!!.name)
        stays.deleteStay(3)
        assertNull(stays.getStay(3))

        val operators = db.getOperatorInfoDao()
        operators.insertOperatorInfo(DbOperatorInfo(itineraryId = 3, intro = "Hi", name = "Op", address = null,
            phoneNumber = null, email = null, website = null, facebookUrl = null, twitterUrl = null, instagramUrl = null))
        val stored = operators.findOperatorInfo(3)!!
        // copy keeps the stored row's id, so updateOperatorInfo changes that row instead of adding
        // another.
        operators.updateOperatorInfo(stored.copy(name = "Operator"))
        assertEquals("Operator", operators.findOperatorInfo(3)!!.name)
        operators.deleteOperatorInfo(3)
        assertNull(operators.findOperatorInfo(3))

        val dnd = db.getDoNotDisturbDao()
        dnd.insertPoint(DbDoNotDisturb(100, 30, "Ann", "12", "token", 500, 3))
        // The test expects validUntil to read 900 after movePoint on itinerary 3.
        dnd.movePoint(3, 900)
        assertEquals(900L, dnd.findPoint(3).blockingFirst().validUntil)
        dnd.deletePoint(3)
        // Once the row is gone, findPoint emits nothing. take(1) with awaitCount(1) waits for one
        // item, up to the TestObserver timeout, and the test checks that none arrived.
        assertTrue(dnd.findPoint(3).take(1).test().awaitCount(1).values().isEmpty())
    }

    @Test
    fun directoriesLinkFileAssetsAndNameChildrenAfterTheirParent() {
        val files = db.getFileAssetDao()
        // insert returns the new asset id, which links the asset to directory 2 and is used again
        // for updateUrl and the delete.
        val pdf = files.insert(DbFileAsset(0, "https://x/a.pdf", "pdf", ""))
        val pages = db.getDirectoryDao()
        pages.insert(AgendaItem(1, "Rome", "City", null, 3, 0, null, null, null, null, null, 0, 0, "directory", 9))
        pages.insert(AgendaItem(2, "Museums", "Art", null, 3, 1, null, null, null, null, 1, 0, 0, "directory", 9))
        pages.insertDirectoryToFileAsset(AgendaAssetLink(2, pdf))

        // Searching itinerary 3 for "Art" finds only Museums, titled with its parent's title
        // before its own: "Rome - Museums".
        assertEquals(listOf("Rome - Museums"), pages.searchDirectories(3, "Art").map { it.title })
        assertEquals(listOf(2L), pages.getChildDirectories(1).map { it.backendDirectoryId })
        assertEquals("https://x/a.pdf", pages.getFileAssetByDirectoryAndType(2, "pdf")!!.url)
        files.updateUrl(pdf, "https://x/b.pdf")
        // The asset read through the directory link shows the new URL, so the link refers to the
        // asset row rather than copying its fields.
        assertEquals("https://x/b.pdf", pages.getFileAssetsForDirectory(2).single().url)
        pages.deleteDirectoryToFileAsset(2, pdf)
        // The link is removed before the itinerary's directories are deleted; afterwards directory
        // 1 no longer exists and directory 2 has no linked assets.
        pages.deleteDirectoriesByItineraryId(3)
        assertFalse(pages.existsDirectory(1))
        assertTrue(pages.getFileAssetsForDirectory(2).isEmpty())
    }

    @Test
    fun buttonsLabelsAndMenusAreKeptPerItineraryOrDaily() {
        // The button row carries no itinerary 3 of its own, so the lookup by itinerary 3 below
        // depends on directory 1 of itinerary 3 existing.
        db.getDirectoryDao().insert(AgendaItem(1, "Rome", "City", null, 3, 0, null, null, null, null, null, 0, 0, "directory", 9))
        val buttons = db.getButtonDao()
        buttons.insert(DbButton(5, "Docs", "documents", "icon", 1, null, null, 1, "pdf"))
        assertEquals(listOf("Docs"), buttons.getButtonsByItineraryAndType(3, "pdf").map { it.label })
        buttons.deleteButtonsByItinerary(3)
        assertNull(buttons.getButtonById(5))

        val labels = db.getScreenLabelDao()
        labels.saveScreenLabelsObservable(listOf(ScreenLabel(3, "weather", "Weather"))).blockingGet()
        // Saving the same itinerary and key again leaves the later text, "Forecast".
        labels.saveScreenLabelsObservable(listOf(ScreenLabel(3, "weather", "Forecast"))).blockingGet()
        assertEquals("Forecast", labels.getScreenLabel(3, "weather"))

        val menu = db.getMenuDao()
        val response = MenuButtonResponse(label = "Map", segue = "map", segueId = null, iconId = 2, startAt = null, endAt = null,
            startAtRelativeTo = null, endAtRelativeTo = null, requirePersonalDetails = null)
        menu.replaceMenu(listOf(response, response.copy(label = "Info")), 8)
        // replaceMenu for 8 drops the previous menu: Map and Info, then Map alone, leaves only
        // Map.
        menu.replaceMenu(listOf(response), 8)
        assertEquals(listOf("Map"), menu.getMenu(8).map { it.label })
    }

    @Test
    fun inspirationsWithTheirOverlayRowsAndImages() {
        val inspirations = db.getTripDao()
        inspirations.insert(DbInspiration(id = 9, referenceCode = "INS"))
        // insertTrip stores the token and login against reference code INS, which findByName then
        // reads back.
        inspirations.insertTrip("INS", "token", "login")
        assertEquals("login", inspirations.findByName("INS")!!.loginId)

        db.getOverlayRowDao().upsert(DbOverlayRow(1, "Row", 0, 9))
        // Upserting the same id 1 replaces the title, so only "First row" remains.
        db.getOverlayRowDao().upsert(DbOverlayRow(1, "First row", 0, 9))
        assertEquals(listOf("First row"), db.getOverlayRowDao().getAllByItinerary(9).map { it.title })

        val images = db.getImageDao()
        images.upsert(OverlayImageDb(id = 4, position = 1, overlayRowId = 1))
        // A second upsert with id 4 replaces the first, leaving one image at position 2.
        images.upsert(OverlayImageDb(id = 4, position = 2, overlayRowId = 1))
        assertEquals(listOf(2), images.findImagesByItinerary(1).map { it.position })
        // Deleting inspiration 9 through the row that findTrip returns removes it, so findTrip(9)
        // is then null.
        inspirations.delete(inspirations.findTrip(9)!!)
        assertNull(inspirations.findTrip(9))
    }

    @Test
    fun locationsWeatherDailiesAndTheirDocuments() {
        val locations = db.getLocationDao()
        // Both locations belong to itinerary 3, but only Rome comes back from observeLocations(3).
        // The two rows differ in the first of their three booleans, true for Rome and false for
        // Pisa.
        locations.insert(Location2(11, "Rome", 41.9, 12.5, 3, 1, null, null, null, true, true, false, "Europe/Rome", null))
        locations.insert(Location2(12, "Pisa", 43.7, 10.4, 3, 2, null, null, null, false, true, false, null, null))
        assertEquals("Pisa", locations.getLocationById(12)!!.name)
        assertEquals(listOf("Rome"), locations.observeLocations(3).blockingGet().map { it.name })

        val weather = db.getNoteDao()
        weather.insert(Weather(11, 3, "{}"))
        // Weather row 11 is counted under itinerary 3 by countNotes and is removed by
        // deleteNote(11).
        assertEquals(1, weather.countNotes(3))
        weather.deleteNote(11)
        assertNull(weather.findNote(11))

        val dailies = db.getDailyDao()
        dailies.insert(DbDaily(21, 1, 0, "Arrival", null, false, 5, null, 3, 11))
        assertEquals(listOf(21L), dailies.listByItinerary(3).map { it.id })
        val documents = db.getDailyDocumentDao()
        documents.insert(DbDailyDocument(31, 5, "Ticket", 21, null, null))
        documents.insert(DbDailyDocument(32, 5, "Map", 21, null, null))
        // Given [31] for daily 21, reorderSegments returns only document 32, the one not in the
        // list.
        assertEquals(listOf(32L), documents.reorderSegments(listOf(31L), 21).map { it.id })
        documents.deleteAllForDaily(21)
        assertTrue(documents.listSegments(21).isEmpty())
        // deleteById is given itinerary id 3, and the test expects location 11 to be gone
        // afterwards.
        locations.deleteById(3)
        assertNull(locations.findById(11))
    }

    @Test
    fun documentsJournalReferencesAndAssets() {
        val documents = db.getDocumentDao()
        documents.upsert(DbDocument(1, "Visa", null, null, 1, 3, 0, DbDocument.DocumentCategory.TRAVEL, null))
        assertEquals(listOf("Visa"), documents.getByItineraryAndCategory(3, DbDocument.DocumentCategory.TRAVEL).map { it.name })

        val journal = db.getJournalDao()
        val entry = Journal(null, "u1", 1, "Ann", null, 1, 0, "Day one", true, null, 1, Journal.SyncAction.POST_ADD, 3, null)
        // The entry's id is null; the test expects the second upsert to leave a single entry for
        // u1 with "First day" as its content.
        journal.upsert(entry)
        journal.upsert(entry.copy(content = "First day"))
        assertEquals("First day", journal.findEntry("u1").blockingGet().content)
        assertEquals(Journal.SyncAction.POST_ADD, journal.findStrategy("u1"))
        assertEquals(listOf("u1"), journal.getAllForJournal(3, Journal.SyncAction.POST_ADD).map { it.uuid })

        val references = db.getReferenceCodeDao()
        references.insert(ReferenceRecord(0, "OLD", 1, false))
        // updateReferenceCode renames OLD to NEW, and getCurrentReference then returns the renamed
        // row.
        references.updateReferenceCode("OLD", "NEW")
        assertEquals("NEW", references.getCurrentReference()!!.refCode)

        val assets = db.getAssetDao()
        // upsertAsset returns the row id, which getAssetOfType must report for itinerary 3's
        // background image.
        val assetId = assets.upsertAsset(Asset(itineraryId = 3, url = "https://x/bg.jpg", type = Asset.AssetType.BACKGROUND_IMAGE))
        assertEquals(assetId, assets.getAssetOfType(3, Asset.AssetType.BACKGROUND_IMAGE)!!.id)
        // deleteAssetById is given itinerary id 3, and the test expects the asset found by its own
        // id to be gone afterwards.
        assets.deleteAssetById(3)
        assertNull(assets.findAssetById(assetId))
    }

    @Test
    fun pointsOfInterestTracksWaypointsAndOverlaysOfAnItinerary() {
        db.getPointOfInterestDao().insertRow(DbPointOfInterest(50, 1.0, 2.0, "Tower", null, null, null, null, null, 1, null, null, null))
        db.getPointOfInterestDao().insertRow(DbPointOfInterest(51, 1.5, 2.5, "Path", null, null, null, null, null, 1, null, null, null))
        val links = db.getPoiItineraryDao()
        // The track link goes in before the POI link, and the comparison uses a set, so their
        // order is not checked.
        links.insertAndReturnId(PoiItinerary(3, 51, PoiItinerary.PoiItineraryType.TRACK))
        links.insertAndReturnId(PoiItinerary(3, 50, PoiItinerary.PoiItineraryType.POI))
        assertEquals(setOf(50L, 51L), links.findPoisByItineraryId(3).map { it.id }.toSet())

        // TrackPoi(51, 50) ties the Tower POI to the Path track, so getPoisForTrack(51) returns
        // it.
        db.getTrackPoiDao().insertRow(TrackPoi(51, 50))
        assertEquals(listOf("Tower"), db.getTrackPoiDao().getPoisForTrack(51).map { it.infoLabel })

        val waypoints = db.getWaypointDao()
        waypoints.replaceWaypoints(51, listOf(DbWaypoint(trackId = 51, latitude = 1.0, longitude = 2.0, position = 1)))
        // replaceWaypoints swaps the track's waypoint set, so only the second call's latitude,
        // 3.0, remains.
        waypoints.replaceWaypoints(51, listOf(DbWaypoint(trackId = 51, latitude = 3.0, longitude = 4.0, position = 1)))
        assertEquals(listOf(3.0), waypoints.getWaypoints(51).map { it.latitude })

        links.deleteByPoiAndItinerary(50, 3)
        assertFalse(links.existsByPoiAndItinerary(50, 3))
        // No overlays were written, so itinerary 3's overlay list is empty.
        assertTrue(db.getMapOverlayDao().getOverlaysByItinerary(3).isEmpty())
    }

    @Test
    fun replacingFeaturesUpdatesKeptOnesAndDropsTheRest() {
        val features = db.getFeatureDao()
        // blockingFirst waits for the first emission, so the replacement has finished before the
        // next call.
        features.replaceFeatures(3, listOf(FeatureResponse(1, 7, "Pool", false, "Leisure"), FeatureResponse(2, 8, "Spa", false, "Leisure")))
            .blockingFirst()
        // Replacing with feature 1 alone updates its name and featured flag, and drops feature 2.
        features.replaceFeatures(3, listOf(FeatureResponse(1, 7, "Heated pool", true, "Leisure"))).blockingFirst()
        assertEquals(listOf("Heated pool" to true), features.getFeaturesByItinerary(3).map { it.name to it.isFeatured })

        val nested = db.getNestedItineraryDao()
        // Location 11 of itinerary 3 points at nested itinerary 30. The assertions expect
        // isNested(30, 4) to be true and isNested(30, 3) false. getNestedItineraryIds(3) yields
        // 30, and deleting itinerary 3's rows clears location 11's entry.
        nested.insert(ForecastEntry(11, 3, 30, "Boat", null, true))
        assertTrue(nested.isNested(30, 4))
        assertFalse(nested.isNested(30, 3))
        assertEquals(listOf(30L), nested.getNestedItineraryIds(3).blockingGet())
        nested.delete(nested.getNestedItinerariesByItinerary(3))
        assertNull(nested.getNestedItineraryByLocationId(11))
    }
}
