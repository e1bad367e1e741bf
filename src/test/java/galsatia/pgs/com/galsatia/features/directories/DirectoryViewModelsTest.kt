/*
 * Loads one itinerary and its directories, vouchers and daily activities into the component's
 * storage before each test, then drives each screen's view model and reads its LiveData. setUp
 * fills storage on a separate thread. Each test builds its view model from the shared component,
 * calls a load method, and waits with await until the result reaches the main thread. One-shot
 * events are read with take, which fails on an event already consumed, so each is read once. The
 * expected titles and counts are those the backend returns for the reference GAL-PORTUGAL7.
 */
package galsatia.pgs.com.galsatia.features.directories

import android.os.Looper
import app.basedocument.DirectoryItem
import app.basedocument.DirectoryTarget
import app.basedocument.ExternalTarget
import app.db.Itinerary
import app.utils.Event
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.model.DailyActivitiesListViewModel
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryDetailsViewModel
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryListViewModel
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectorySearchViewModel
import galsatia.pgs.com.galsatia.features.directories.vouchers.model.VouchersListViewModel
import logging.LogUtilsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import kotlin.concurrent.thread

/**
 * The directories, vouchers and daily activities of an itinerary logged in from the backend stand-in, as their
 * screens' view models load and open them.
 */
@RunWith(RobolectricTestRunner::class)
class DirectoryViewModelsTest {

    /**
     * Supplies the app component and backend for each test; component is a getter, so it is read
     * from the rule on every access.
     */
    @get:Rule
    val onBackend = AppOnBackend()
    private val component get() = onBackend.component
    /**
     * Set in setUp; every test loads by its id.
     */
    private lateinit var itinerary: Itinerary

    @Before
    fun setUp() = thread {
        itinerary = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary
        component.itineraryHolder().setItinerary(itinerary)
        val response: ItineraryResponse = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
        val content = component.itineraryContent()
        // Each kind is saved under its own type key (directory, voucher, dailyactivity) against
        // the same itinerary id; blockingFirst waits for each save before the next starts.
        content.saveEntriesAsync(response.directories, "directory", itinerary.id).blockingFirst()
        content.saveEntriesAsync(response.vouchers, "voucher", itinerary.id).blockingFirst()
        content.saveEntriesAsync(response.dailyActivities, "dailyactivity", itinerary.id).blockingFirst()
    }.join()

    /**
     * Polls for a non-null value: each of up to 300 rounds lets the main looper run its queued
     * work, returns the value if it has come, and otherwise sleeps 20 ms, so it gives up after
     * about 6 seconds of sleep.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        // Reached only when all 300 rounds saw null; fails the test.
        throw AssertionError("never came")
    }

    /**
     * Reads an event's content once; a second read of the same event gives null and throws here.
     */
    private fun <T> Event<T>.take() = getContentIfNotHandled()!!

    /**
     * Built fresh in each test that needs it, from the component's schedulers, content store, work
     * scheduler and broadcast manager.
     */
    private fun detailsViewModel() = DirectoryDetailsViewModel(component.schedulerProvider(), component.itineraryContent(),
        component.itineraryWorkScheduler(), component.localBroadcastManager(), LogUtilsProvider())

    @Test
    fun theDirectoryListShowsTheRootsWithTheirChildrenAndADirectoryWithChildrenOpensAsADirectory() {
        val viewModel = DirectoryListViewModel(component.schedulerProvider(), component.itineraryRepository(), component.itineraryContent())
        viewModel.loadList(itinerary.id)
        // The list arrives asynchronously after loadList, so await waits for it; the first root
        // has one child.
        val roots = await { viewModel.listLiveData.value }
        assertEquals(listOf("Restaurants", "Fado nights"), roots.map { it.title })
        assertEquals(listOf("Time Out Market"), roots[0].children.map { it.title })

        viewModel.loadDirectoryItem(roots[0])
        // A root with children is answered with a DirectoryTarget wrapping that same root rather
        // than one of its documents.
        val target = await { viewModel.buttonsLiveData.value }.take()
        assertEquals(roots[0], (target as DirectoryTarget).document)
    }

    @Test
    fun detailsShowAChildsAttachmentsAndBackGoesToItsParent() {
        val viewModel = detailsViewModel()
        lateinit var child: DirectoryItem
        // Reads the stored tree on a separate thread and takes the first root's first child.
        thread { child = component.itineraryContent().getDirectoryTreeAsync(itinerary.id).blockingGet()[0].children[0] }.join()
        viewModel.loadItem(child)
        assertEquals("Time Out Market", await { viewModel.currentItemData.value }.title)
        // The flag is set while a child is shown and cleared once its parent replaces it.
        assertTrue(viewModel.flagStateData.value!!)

        viewModel.loadParent()
        // currentItemData still holds the child right after loadParent, so await waits for the
        // title to become the parent's.
        await { viewModel.currentItemData.value?.takeIf { it.title == "Restaurants" } }
        assertFalse(viewModel.flagStateData.value!!)

        // the parent's button is its attachment; pressing it asks to open that document
        viewModel.loadItemChildren()
        val attachment = await { viewModel.attachmentsData.value }.single()
        assertEquals("Menu", attachment.label)
        attachment.onClick.invoke()
        assertEquals("Menu", viewModel.openItemData.value!!.take().label)
    }

    @Test
    fun anItemNoLongerStoredIsReportedBackAndAParentlessItemStaysPut() {
        val viewModel = detailsViewModel()
        // An id that setUp never stored.
        val gone = DirectoryItem(id = 999_999, title = "Gone", itineraryId = itinerary.id)
        viewModel.loadItem(gone)
        // Loading it posts the item back as a one-shot result and sets no current item.
        assertEquals(gone, await { viewModel.itemResultData.value }.take())
        assertEquals(null, viewModel.currentItemData.value)

        viewModel.loadParent()
        // With no current item, loadParent leaves it empty; checked at once, without waiting.
        assertEquals(null, viewModel.currentItemData.value)
    }

    @Test
    fun searchFindsAnEntryByItsTitle() {
        val viewModel = DirectorySearchViewModel(component.schedulerProvider(), component.itineraryContent(), component.itineraryRepository())
        viewModel.loadDefaultDirectory()
        // The default directory is requested, the main looper idled, 200 ms given to background
        // work and the looper idled again before the search runs.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.search("Time Out")
        // found under its path
        assertEquals(listOf("Restaurants - Time Out Market"), await { viewModel.resultsLiveData.value }.map { it.title })
        // searchCriteria keeps the query as typed.
        assertEquals("Time Out", viewModel.searchCriteria)
    }

    @Test
    fun vouchersListTheItinerarysVouchersAndOneOpensWithItsButtons() {
        val viewModel = VouchersListViewModel(component.schedulerProvider(), component.itineraryContent(), component.itineraryRepository())
        viewModel.loadVouchers(itinerary.id)
        // The itinerary has exactly one voucher; single fails on zero or several.
        val voucher = await { viewModel.getItems().value }.single()
        assertEquals("Tram 28 tickets", voucher.title)
        // with no image of its own it shows the logo
        assertTrue(voucher.hasImage)

        viewModel.downloadVoucher(voucher)
        // a description to show: the voucher's own page, not straight to its one document
        assertEquals(voucher, (await { viewModel.getVoucher().value }.take() as DirectoryTarget).document)
    }

    @Test
    fun dailyActivitiesAreGroupedByTheDaysTheyTakePlace() {
        val viewModel = DailyActivitiesListViewModel(component.schedulerProvider(), component.itineraryContent(),
            component.itineraryRepository(), component.itineraryHolder())
        viewModel.loadActivities()
        val days = await { viewModel.activitiesLiveData.value }
        // Monday, Wednesday and Friday: at most two of any three days in a row
        assertTrue(days.size in 1..2)
        // Day index 0 holds only the walking tour.
        assertEquals(listOf("Walking tour of Alfama"), viewModel.getActivitiesForDay(0)!!.map { it.title })

        viewModel.loadItem(viewModel.getActivitiesForDay(0)!!.single())
        // Opening that activity yields a target that is not an ExternalTarget.
        val target = await { viewModel.itemLiveData.value }.take()
        assertFalse(target is ExternalTarget)
    }
}
