/*
 * Seeds one location and three POIs of itinerary 7 into the database, and selects that location
 * and miles through the repository. It then drives PoiListViewModel and PoiListActivity. Each
 * LiveData is polled with awaitTrue, which idles the main looper between checks so posted work
 * runs. Distances are measured from the selected location, so the seeded coordinates fix both the
 * order and the strings asserted. The screen test continues into MapActivity using the intent the
 * tap started.
 */
package galsatia.pgs.com.galsatia.features.poilist

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.db2.DbPointOfInterest
import app.db2.PoiItinerary
import app.di.AppComponent
import app.documents.DistanceUnit
import app.itinerary5.MapAvailabilityChecker
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The POI list of the itinerary: its POIs from the database, nearest first from the chosen location, in the chosen unit. */
@RunWith(RobolectricTestRunner::class)
class PoiListViewModelTest {

    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private val component = app.generatedComponent() as AppComponent

    /**
     * Polls up to 200 times with 20 ms sleeps, about four seconds plus idling. Each pass first
     * runs the main looper's queued tasks, which Robolectric leaves waiting until idled.
     */
    private fun awaitTrue(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("never came true")
    }

    private val db = component.galsatiaDatabase()
    private val repository = component.itineraryRepository()
    private lateinit var viewModel: PoiListViewModel

    @Before
    fun setUp() {
        // Location 1, at 38.72, -9.14, is the point distances are measured from once it is
        // selected below.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO location (id, name, latitude, longitude, itineraryId, position, showInMaps, " +
                "showInWeather, availableOffline) VALUES (1, 'Lisbon', 38.72, -9.14, 7, 1, 1, 1, 0)"
        )
        // stored farthest first
        thread {
            // The DAO calls run on a separate thread that is joined before going on, keeping them
            // off the test's thread, which Robolectric treats as the main thread. Index i sets the
            // position, so Cascais is 0 and Castle is 2, the reverse of their distance order.
            listOf(103L to "Cascais", 102L to "Belem", 101L to "Castle").forEachIndexed { i, (id, name) ->
                val (icon, label) = if (id == 101L) 4 to "Food" else 3 to "Sights"
                // All POIs share latitude 38.71, and longitude is -9.13 - (2 - i) / 10. That gives
                // Cascais -9.33, Belem -9.23 and Castle -9.13: 0.01 south of the location, and
                // 0.19 west, 0.09 west and 0.01 east of it.
                db.pointOfInterestDao.insertRow(DbPointOfInterest(id, 38.71, -9.13 - (2 - i) / 10.0, name, "PT", null, null, icon, label, 0, null, null, null))
                db.poiItineraryDao.insertAndReturnId(PoiItinerary(7, id, PoiItinerary.PoiItineraryType.POI, i))
            }
        }.join()
        // The holder's id is set before the repository calls. blockingAwait makes sure both
        // settings are stored before the view model is built.
        component.itineraryHolder().setItineraryId(7)
        repository.updateSelectedLocation(7, 1).blockingAwait()
        repository.updateItineraryUnit(7, DistanceUnit.MILES).blockingAwait()

        viewModel = PoiListViewModel(component.schedulerProvider(), repository,
            MapAvailabilityChecker(db, component.itineraryHolder(), component.analyticsLogger()), component.analyticsLogger())
    }

    @Test
    fun listsTheItinerarysPoisNearestFirstInTheChosenUnit() {
        val rows = viewModel.getPoiListLiveDataState()
        viewModel.loadTravelItinerary(7)
        awaitTrue { rows.value != null }
        assertEquals(listOf("Castle", "Belem", "Cascais"), rows.value!!.map { it.title })
        // Worked from the seeded points: Castle is about 1.41 km away, shown as 4629 ft; Belem
        // about 7.9 km, shown as 4.9 mi; Cascais about 16.5 km, shown as 10 mi. The expected
        // strings use feet under a mile and drop the decimal from ten upwards.
        assertEquals(listOf("4629 ft", "4.9 mi", "10 mi"), rows.value!!.map { it.distanceBasedOnUnit })

        // another unit is stored and the distances follow it
        viewModel.updateUnit(7, DistanceUnit.KILOMETERS)
        // Waits on the second row's unit suffix, because the list comes again only after the new
        // unit is stored.
        awaitTrue { rows.value!![1].distanceBasedOnUnit.endsWith("km") }
        // The same distances in kilometres: 1.4, 7.9, and 16.5 shown as 17.
        assertEquals(listOf("1.4 km", "7.9 km", "17 km"), rows.value!!.map { it.distanceBasedOnUnit })
        // The unit is stored in the itinerary's preferences, not only shown on screen.
        assertEquals(DistanceUnit.KILOMETERS, repository.settingsPrefManager.observeDistanceUnit(7).blockingGet())
    }

    @Test
    fun aChosenCategoryShowsOnlyItsPoisAndIsStored() {
        val rows = viewModel.getPoiListLiveDataState()
        viewModel.loadTravelItinerary(7)
        // The category icons arrive with the load, so the Food entry can be picked once they are
        // there.
        awaitTrue { viewModel.getSelectedIconLiveData().value != null }
        val food = viewModel.getSelectedIconLiveData().value!!.first { it.label == "Food" }
        viewModel.onBottomMenuItemClicked(7, food)
        awaitTrue { rows.value!!.size == 1 }
        assertEquals("Castle", rows.value!!.single().title)
        // The chosen category is stored by its icon id, which is 4 for Food.
        assertEquals(listOf(4), repository.settingsPrefManager.getSelectedPoiIds(7).blockingGet().value)
    }

    @Test
    fun theScreenListsThePoisAndAPoiOpensTheMapOnIt() {
        val screen = Robolectric.buildActivity(PoiListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.bottomMenuRecycler)
        awaitTrue { list.adapter!!.itemCount == 3 }
        // Laying out the list creates its view holders; before layout,
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 1920)
        val nearest = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Castle", nearest.findViewById<TextView>(R.id.cardFooter).text.toString())
        assertEquals("4629 ft", nearest.findViewById<TextView>(R.id.cardSubtitle).text.toString())

        // offline here: the offline map was downloaded once, so the map may open
        component.itineraryTaskManager().run { addTask(7, false, true, false); updateTaskProgress(7, "mapOffline", 100) }
        nearest.performClick()
        awaitTrue { shadowOf(screen).peekNextStartedActivity() != null }
        val map = shadowOf(screen).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        // The tapped POI's id, 101, is passed as LOCATION_ID; the default of -1 would show the
        // extra is missing.
        assertEquals(101L, map.getLongExtra("LOCATION_ID", -1))

        // the map centres on that POI and shows its detail, as a tap on its marker does
        val mapScreen = MapActivity.getBinding(Robolectric.buildActivity(MapActivity::class.java, map).setup().get())
        awaitTrue { mapScreen.detailInfoPanel.visibility == View.VISIBLE }
        // The camera centre lists longitude first, -9.13 then 38.71, which are Castle's
        // coordinates.
        assertEquals(listOf(-9.13, 38.71), mapScreen.viewPager.mapboxMap.cameraState.center.coordinates())
    }
}
