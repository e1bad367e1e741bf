/*
 * Seeds itinerary 7 in the app's database with one location, two POIs, and a track with two
 * waypoints, plus an icon file for each POI row. It then starts MapActivity under Robolectric and
 * checks the annotations placed on the map view. setUp finishes by choosing itinerary 7 in
 * itineraryHolder, so every row is in place before any test builds the activity. The map fills
 * asynchronously, so each check goes through awaitTrue, which drains the main looper until the
 * expected annotations appear. The second test checks that a track chosen in one activity instance
 * is drawn by a new instance.
 */
package galsatia.features.maps.view

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.db2.DbPointOfInterest
import app.db2.DbWaypoint
import app.db2.PoiItinerary
import app.di.AppComponent
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import model.MapItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/** The map of the current itinerary, drawn from what the database holds for it. */
@RunWith(RobolectricTestRunner::class)
class MapActivityTest {

    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    /**
     * The test takes the database, cache paths and itinerary holder from the application's own
     * component, the one the app itself was built with.
     */
    private val component = app.generatedComponent() as AppComponent

    @Before
    fun setUp() {
        val db = component.galsatiaDatabase()
        // The itinerary and location rows go straight into the writable SQLite database with raw
        // SQL, so these two inserts run on the calling thread.
        db.openHelper.writableDatabase.apply {
            execSQL(
                "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                    "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                    "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, temperatureScale) " +
                    "VALUES (7, 'REF-7', 'trip', 0, 0, 1, 0, 0, 0, 0, 0, 0, 'C')"
            )
            execSQL(
                "INSERT INTO location (id, name, latitude, longitude, itineraryId, position, showInMaps, " +
                    "showInWeather, availableOffline) VALUES (1, 'Lisbon', 38.72, -9.14, 7, 1, 1, 1, 0)"
            )
        }
        // two POIs and a track with its waypoints, each with its icon file (off the main thread, as Room asks)
        thread {
        // Index i sets each entry's coordinates and its icon id 3 + i. Castle gets icon 3 at
        // (38.70, -9.1), Tram icon 4 at (38.71, -9.2), and the track icon 5 at (38.72, -9.3). The
        // same 3 + i is passed to getPoiIconPath, so each row has a file at its icon path.
        listOf(Triple(101L, "Castle", PoiItinerary.PoiItineraryType.POI), Triple(102L, "Tram", PoiItinerary.PoiItineraryType.POI),
            Triple(103L, "Coast walk", PoiItinerary.PoiItineraryType.TRACK)).forEachIndexed { i, (id, name, type) ->
            db.pointOfInterestDao.insertRow(DbPointOfInterest(id, 38.7 + i / 100.0, -9.1 - i / 10.0, name, "PT", null, null, 3 + i, "Sights", 0, "About $name", null, null))
            db.poiItineraryDao.insertAndReturnId(PoiItinerary(7, id, type, i))
            // mkdirs creates the cache directories before the stream opens. An 8x8 PNG is enough
            // for a decodable file to exist at that path.
            File(component.cacheCleaner().getPoiIconPath(3 + i)).apply { parentFile!!.mkdirs() }.outputStream().use {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        // Both waypoints belong to 103, the TRACK entry, which gives the track a two-point line.
        db.waypointDao.insertAll(listOf(DbWaypoint(0, 103, 38.70, -9.40, 0), DbWaypoint(0, 103, 38.69, -9.42, 1)))
        }.join()
        // Set only after join returns, so every row and file is written before the itinerary is
        // chosen.
        component.itineraryHolder().setItineraryId(7)
    }

    /**
     * Polls up to 200 times, 20 ms apart. Before each check it runs all pending main-looper tasks,
     * since results arrive as posted work. It returns at the first true check and throws
     * AssertionError after the last one.
     */
    private fun awaitTrue(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("never came true")
    }

    @Test
    fun mapShowsTheItinerarysMarkersOpensADetailOnTapAndTheFilterShowsAndHidesTracks() {
        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        val mapView = MapActivity.getBinding(activity).viewPager
        // Several managers may share a layer, so last takes the newest one with that layer id; it
        // throws NoSuchElementException while none has that id yet.
        fun points(layer: String) = mapView.annotations.managers.filterIsInstance<PointAnnotationManager>().last { it.layerId == layer }
        // The wait ends once both POI markers are placed, which the assertions below rely on.
        awaitTrue { mapView.annotations.managers.isNotEmpty() && points("poi_clustered_layer_id").annotations.size == 2 }

        // a marker for each POI and location; the track waits for the filter
        assertEquals(listOf("Castle", "Tram"), points("poi_clustered_layer_id").annotations.map { it.textField })
        assertEquals(listOf("Lisbon"), points("location_nonclustered_layer_id").annotations.map { it.textField })
        // Tracks start hidden, so their layer stays empty until the filter is toggled.
        assertTrue(points("tracks_nonclustered_layer_id").annotations.isEmpty())

        // tapping a POI opens its detail
        val detail = MapActivity.getBinding(activity).detailInfoPanel
        assertEquals(View.GONE, detail.visibility)
        val tram = points("poi_clustered_layer_id").annotations.first { it.textField == "Tram" }
        // The test requires the simulated tap on Tram to report itself handled and the detail
        // panel to switch from GONE to VISIBLE.
        assertTrue(points("poi_clustered_layer_id").simulateClick(tram))
        assertEquals(View.VISIBLE, detail.visibility)

        // "show all" tracks draws the track and its line; "hide all" takes the line away again
        val viewModel = MapActivity.getViewModel(activity)
        // Captured before toggling, so both later waits watch the same manager's annotation list.
        val lines = mapView.annotations.managers.filterIsInstance<PolylineAnnotationManager>().last()
        // The first toggle shows the one track, with its marker and a single line; the second
        // hides it again, as the isVisible lists true and then false confirm.
        viewModel.toggleTypeVisibility(MapItem.Type.TRACK)
        awaitTrue { lines.annotations.size == 1 }
        assertEquals(listOf("Coast walk"), points("tracks_nonclustered_layer_id").annotations.map { it.textField })
        assertEquals(listOf(true), viewModel.getTrackItemsLive().value!!.map { it.isVisible })
        viewModel.toggleTypeVisibility(MapItem.Type.TRACK)
        awaitTrue { lines.annotations.isEmpty() }
        assertEquals(listOf(false), viewModel.getTrackItemsLive().value!!.map { it.isVisible })
    }

    @Test
    fun aTrackChosenInTheFilterIsDrawnWhenTheMapReopens() {
        val first = Robolectric.buildActivity(MapActivity::class.java).setup()
        // Waiting for one track item means the view model has loaded track 103 before
        // updateTrackSelection is called on it.
        awaitTrue { MapActivity.getViewModel(first.get()).getTrackItemsLive().value?.size == 1 }
        MapActivity.getViewModel(first.get()).updateTrackSelection(103)
        // The first activity is taken through pause, stop and destroy before the second is built,
        // so the second draws from a new instance.
        first.pause().stop().destroy()

        val mapView = MapActivity.getBinding(Robolectric.buildActivity(MapActivity::class.java).setup().get()).viewPager
        // lastOrNull and the safe calls keep the check false, rather than throwing, until a
        // polyline manager exists.
        awaitTrue { mapView.annotations.managers.filterIsInstance<PolylineAnnotationManager>().lastOrNull()?.annotations?.size == 1 }
    }
}
