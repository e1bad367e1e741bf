/*
 * Hosts the flight list for the current itinerary and, when the layout has a details container, a
 * second pane showing one flight. On creation it enqueues a background refresh of the itinerary's
 * flights (only with internet access) and mounts a FlightsFragment. The refresh result later
 * arrives as a FlightsRefreshEvent on the main thread, which stops the swipe spinner and tells
 * both fragments to reload. The list fragment calls back through onFlightsLoaded and
 * onFlightClicked, which choose the flight for the details pane or open a separate details screen
 * in a one-pane layout. Intent extras from a notification can force a specific flight and show the
 * notification text in a dialog.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.db.flight.DbFlight
import app.di.flights.FlightsActivityBase
import app.login.NetworkMonitor
import app.res.R
import events.FlightsRefreshEvent
import flights.FlightStatusMapper
import injection.AnalyticsLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.BaseSingleObserver
import screens.ScreenType
import ui.bindScreenTitle
import java.time.format.DateTimeFormatter
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.features.flights.FlightsViewModel
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment

/**
 * Screen displaying all the flights for the selected itinerary
 */
class FlightsActivity : FlightsActivityBase(), FlightsFragment.FlightsFragmentListener {

    companion object {
        private const val DAY_NUMBER_EXTRA_KEY = "DAY_NUMBER_EXTRA_KEY"

        /**
         * When dayNumber is null the extra is left out, so onCreate reads the -1 default and
         * passes that to FlightsFragment.
         */
        fun start(context: Context, dayNumber: Int? = null) {
            val intent = Intent(context, FlightsActivity::class.java)
            if (dayNumber != null) {
                intent.putExtra(DAY_NUMBER_EXTRA_KEY, dayNumber)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Must be assigned before onCreate calls loadFlights; reading an unassigned lateinit property
     * throws.
     */
    lateinit var serviceStarter: ItineraryWorkScheduler
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private var listFragment: FlightsFragment? = null
    /**
     * Last fragment put into the details container; stays null in a one-pane layout, so refresh
     * events only reload the list there.
     */
    private var detailsFragment: FlightDetailsFragment? = null
    val viewModel: FlightsViewModel by viewModels()
    /**
     * Collects the screen-title binding and the notification flight lookup so both are cancelled
     * in onDestroy.
     */
    private val disposables2 = CompositeDisposable()

    /**
     * Without internet access nothing is enqueued, so the spinner is cleared here rather than
     * waiting for onFlightsRefreshComplete; the toast appears only for user-initiated refreshes.
     * With access, the spinner keeps running until the matching refresh event arrives.
     */
    private fun loadFlights(showToast: Boolean = false) {
        if (!NetworkMonitor.hasInternetAccess()) {
            swipeRefreshView.isRefreshing = false
            if (showToast) {
                Toast.makeText(this, R.string.activity_flights_no_internet_text, Toast.LENGTH_SHORT).show()
            }
            return
        }

        serviceStarter.enqueueFlightsRefresh(itineraryHolder.id)
    }

    private fun onSwipeRefresh() {
        loadFlights(showToast = true)
        firebaseManager.logEvent(
            R.string.analytics_flights_pull_to_refresh,
            R.string.analytics_action_pull_to_refresh,
            { it?.refNumber }
        )
    }

    /**
     * The -1 default (extra absent) and any id at or below zero skip deletion.
     */
    private fun onNotificationNeutralClick(di: DialogInterface, i: Int) {
        val longExtra: Long = intent.getLongExtra("FLIGHT_NOTIFICATION_ID_EXTRA_KEY", -1L)
        if (longExtra > 0) {
            deleteItineraryById(longExtra)
        }
    }

    override fun onFlightClicked(dbFlight: DbFlight) {
        firebaseManager.logEvent(
            AnalyticsLogger.Event.FLIGHTS_ITEM_CLICK,
            AnalyticsLogger.Param.FLIGHT_NUMBER to dbFlight.flightNumber,
            AnalyticsLogger.Param.FLIGHT_DATE to
                FlightStatusMapper.map(dbFlight)
                    .departureDateTime()
                    .format(DateTimeFormatter.ISO_LOCAL_DATE)
        )
        // The presence of the details container view is what marks a two-pane layout.
        if (findViewById<View>(R.id.activity_flights_details_container) != null) {
            // We have a 2-pane layout
            detailsFragment = FlightDetailsFragment.newInstance(itineraryHolder.id, dbFlight)
            detailsFragment?.run {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.activity_flights_details_container, this)
                    .commit()
            }
        } else {
            FlightDetailsActivity.launchWithFlight(this, dbFlight)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flights)
        bindScreenTitle(itineraryHolder, galsatiaDatabase.screenLabelDao, ScreenType.FLIGHTS, disposables2)
        if (resources.getBoolean(R.bool.isTablet)) {
            // Tablets may rotate freely on this screen
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        swipeRefreshView = findViewById(R.id.activity_flights_swipe_refresh_view)
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent)
        // The first load passes no toast flag, so opening the screen offline fails silently.
        loadFlights()
        val dayNumber = intent.getIntExtra(DAY_NUMBER_EXTRA_KEY, -1)
        val listFrag =
            FlightsFragment.newInstance(itineraryHolder.id, dayNumber).also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.activity_flights_list_container, it)
                    .commit()
            }
        listFragment = listFrag
        swipeRefreshView.setOnRefreshListener other@{
            onSwipeRefresh()
        }

        // savedInstanceState is null only on first creation, so recreating the activity, for
        // example after a rotation, does not log the opened event again.
        if (savedInstanceState == null) {
            firebaseManager.logEvent(
                R.string.analytics_flights_opened,
                R.string.analytics_action_screen_view,
                { it?.refNumber }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables2.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlightsRefreshComplete(event: FlightsRefreshEvent) {
        // Refreshes run per itinerary, so an event for another itinerary must not stop this
        // screen's spinner or trigger a reload.
        if(event.itineraryId != itineraryHolder.id) {
            // not for this itinerary
            return
        }
        // The spinner stops on failure as well; the fragments reload only when the refresh
        // succeeded.
        swipeRefreshView.isRefreshing = false
        if (event.success) {
            listFragment?.loadFlights()
            detailsFragment?.loadFlight()
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreenView(
            R.string.analytics_flights_resumed,
            R.string.analytics_action_screen_resume,
            null
        )
    }

    /**
     * In two panes the flight shown is the view model's saved selection, else the first active
     * flight, else the first flight. For example, with no selection and flights [landed A, active
     * B], B is shown. An empty list with no selection returns early, which also skips the
     * notification handling and dialog below.
     */
    override fun onFlightsLoaded(dbFlights: List<DbFlight>) {
        val detailsContainer = findViewById<View>(R.id.activity_flights_details_container)
        // Only do an auto-selection if we have a 2-pane layout
        if (detailsContainer != null) {
            val selectedFlight: DbFlight? = viewModel.getState()
            val flight =
                selectedFlight ?: dbFlights.firstOrNull {
                    FlightStatusMapper.map(it).isActive()
                }
                ?: dbFlights.firstOrNull() ?: return

            detailsFragment = FlightDetailsFragment.newInstance(itineraryHolder.id, flight)
            detailsFragment?.run {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.activity_flights_details_container, this)
                    .commit()
            }
        }

        /*
         * A particular flight could have been selected from a notification.
         * In a one-pane layout, go to the details screen.
         * Otherwise, load it into the details pane.
         */
        val flightIdToOpen =
            intent.getLongExtra("NOTIFICATION_FLIGHT_ID_EXTRA_KEY", -1L)
        // In a one-pane layout the details activity is launched with the notification text and id
        // (narrowed from Long to Int), and the return skips the dialog because that screen
        // receives the text itself.
        if (flightIdToOpen != -1L) {
            if (detailsContainer == null) {
                // one-pane layout
                val notificationText = intent.getStringExtra("FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY")
                val notificationId = intent.getLongExtra("FLIGHT_NOTIFICATION_ID_EXTRA_KEY", -1L).toInt()
                FlightDetailsActivity.launch(this, flightIdToOpen, notificationText, notificationId)
                return
            } else {
                // 2 pane
                galsatiaDatabase.flightDao.observeLatest(flightIdToOpen).subscribeOn(
                    Schedulers.io()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(object: BaseSingleObserver<DbFlight>() {
                    // Runs after the database lookup completes on the io thread, replacing
                    // whatever auto-selection onFlightsLoaded made above with the notification's
                    // flight.
                    override fun onSuccess(dbFlight: DbFlight) {
                        detailsFragment = FlightDetailsFragment.newInstance(itineraryHolder.id, dbFlight)
                        detailsFragment?.run {
                            supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.activity_flights_details_container, this)
                                .commit()
                        }
                    }
                    // Registering the subscription lets onDestroy cancel a lookup that is still
                    // pending.
                    override fun onSubscribe(disposable: Disposable) {
                        disposables2.add(disposable)
                    }
                })
            }
        }

        // The check below is true only for non-null, non-empty text.
        val txt: CharSequence? = intent.getStringExtra("FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY")
        // if notification text is set, show it in a dialog with a neutral button
        if(txt?.isEmpty() == false) {
            AlertDialog.Builder(this).setTitle(
                getString(R.string.alert_sample_title)
            ).setMessage(txt).setNeutralButton(
                R.string.alert_dismiss_button_text
            ) {
                // Dismissing via the neutral button may delete the itinerary named by the
                // notification id extra.
                dialogInterface, i -> onNotificationNeutralClick(dialogInterface, i)
            }.show()
        }
    }
}
