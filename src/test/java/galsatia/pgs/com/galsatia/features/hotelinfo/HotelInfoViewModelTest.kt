/*
 * Checks the hotel info view model with an itinerary loaded from the test backend. setUp runs the
 * blocking loads on a worker thread and joins it, so the reference details and form details are
 * fetched off the test's main thread. The itinerary is also set in the holder before the view
 * model is built. await idles Robolectric's main looper on every round so that posted LiveData
 * values are delivered. One test reads the loaded info and the navigation it triggers; the other
 * deletes the operator info to reach the error path.
 */
package galsatia.pgs.com.galsatia.features.hotelinfo

import android.os.Looper
import app.db.Itinerary
import app.itinerary5.MapAvailabilityChecker
import app.res.ResourceIdsPrimary
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import kotlin.concurrent.thread

/** Hotel info of an itinerary logged in from the backend stand-in: the operator's details, the features, a nested itinerary opened. */
@RunWith(RobolectricTestRunner::class)
class HotelInfoViewModelTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val component get() = onBackend.component
    private lateinit var itinerary: Itinerary
    private lateinit var response: ItineraryResponse
    private lateinit var viewModel: HotelInfoViewModel

    @Before
    fun setUp() {
        // blockingFirst blocks, so the loads run on a separate thread, and join waits for them
        // before the view model is created.
        thread {
            itinerary = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary
            component.itineraryHolder().setItinerary(itinerary)
            response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
        }.join()
        viewModel = HotelInfoViewModel(component.schedulerProvider(), component.itineraryRepository(),
            MapAvailabilityChecker(component.galsatiaDatabase(), component.itineraryHolder(), component.analyticsLogger()))
    }

    /**
     * Returns the first non-null value. It makes up to 300 rounds with a 20 ms sleep each, about
     * six seconds plus idling, and then throws.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(300) {
            // Runs pending main-thread tasks, so values posted by background work are set before
            // value() reads them.
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("never came")
    }

    @Test
    fun showsTheOperatorsDetailsAndTheFeaturesAndOpensTheNestedItinerary() {
        viewModel.loadHotelInfo()
        val info = await { viewModel.hotelInfo.value }
        assertEquals("Small-group journeys since 1998.", info.intro)
        assertEquals("+351 21 000 0000", info.phoneNumber)
        assertEquals(itinerary.id, info.itineraryId)
        assertEquals(listOf("Breakfast included", "English-speaking guide"),
            info.features!!.map { (it as app.itinerary.items.Feature2).name })

        // Checked at once without await, so the click must set the navigation event synchronously.
        viewModel.onNestedItineraryClicked(info.itineraryId!!)
        assertEquals(HotelInfoViewModel.Navigation.NestedItineraryFeatures(itinerary.id),
            viewModel.navigation.value!!.getContentIfNotHandled())
    }

    @Test
    fun withoutTheOperatorsDetailsTheScreenShowsTheGenericError() {
        // The deletion runs on its own thread and is joined, so the row is gone before the load
        // starts.
        thread { component.galsatiaDatabase().operatorInfoDao.deleteOperatorInfo(itinerary.id) }.join()
        viewModel.loadHotelInfo()
        // The error pair's first element is the resource id; the content can be taken only once.
        assertEquals(ResourceIdsPrimary.GENERIC_ERROR, await { viewModel.errors.value }.getContentIfNotHandled()!!.first)
        // No info is posted when the load fails.
        assertEquals(null, viewModel.hotelInfo.value)
    }
}
