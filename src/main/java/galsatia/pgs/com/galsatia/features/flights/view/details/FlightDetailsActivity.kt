/*
 * Shows the details of one flight. The flight comes from a parcelled flight, from a flight id
 * looked up in the local database, or from a notification that first switches the active
 * itinerary. onCreate chooses the route, and every route ends in showFlight, which sets the title,
 * adds the fragment and may show the notification text in a dialog. Pull-to-refresh queues
 * background work, and the matching FlightsRefreshEvent stops the spinner and reloads the
 * fragment. Every subscription goes into one CompositeDisposable, which onDestroy disposes.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.app.AlertDialog
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseActivity
import app.db.Itinerary
import app.db.flight.DbFlight
import events.FlightsRefreshEvent
import app.itinerary.ItineraryRepository
import logging.AppLogger
import app.login.NetworkMonitor
import app.events.NotificationData2
import app.res.R
import rx.BaseSingleObserver
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.features.home.view.MainActivity

class FlightDetailsActivity : BaseActivity() {

    @Inject lateinit var galsatiaRepository: ItineraryRepository
    @Inject lateinit var serviceStarter: ItineraryWorkScheduler

    private lateinit var swipeRefreshView: SwipeRefreshLayout

    private var detailsFragment: FlightDetailsFragment? = null
    private val disposables = CompositeDisposable()
    /**
     * Set only by loadFlight or by a successful database fetch, so it can still be unset while a
     * fetch or itinerary switch runs; the refresh analytics label checks isInitialized for that
     * reason.
     */
    private lateinit var dbFlight: DbFlight

    private fun showFlight(savedInstanceState: Bundle?) {
        title = "${dbFlight.departureCityName} - ${dbFlight.arrivalCityName}"
        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // again rather than added a second time.
        if (savedInstanceState != null) {
            detailsFragment = supportFragmentManager.findFragmentById(R.id.flights_detail_container_2) as? FlightDetailsFragment
        }

        // Because of the savedInstanceState check, the dialog appears only on a fresh start, not
        // after rotation. The isFinishing check skips the commit when an async load finishes after
        // the activity has begun to finish.
        if (savedInstanceState == null && !isFinishing) {
            val itineraryId = itineraryHolder.getItineraryId()
            // put the details fragment into its container
            detailsFragment = FlightDetailsFragment.newInstance(itineraryId, dbFlight)?.also { fragment ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flights_detail_container_2, fragment)
                    .commit()
            }
            // A missing or empty text shows no dialog.
            intent.getStringExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY)?.let { message ->
                if (message.isNotEmpty()) {
                    AlertDialog.Builder(this).apply {
                        setTitle(getString(R.string.app_name))
                        setMessage(message)
                        setNeutralButton(R.string.dismiss) { dialog, which -> onNotificationDismissed(dialog, which) }
                        show()
                    }
                }
            }
        }
    }

    private fun onNotificationDismissed(dialog: DialogInterface, which: Int) {
        // The default is -1, so any id of zero or less marks nothing read; launch without a
        // notificationId takes this path.
        val notificationId = intent.getLongExtra(FLIGHT_NOTIFICATION_ID_EXTRA_KEY, -1L)
        if (notificationId > 0) dismissNotification(notificationId)
    }

    // The notification is read: the messages it came with are marked read
    private fun dismissNotification(notificationId: Long) = disposables.add(
        galsatiaDatabase.messageDao.markNotificationMessagesRead(notificationId).subscribeOn(Schedulers.io()).subscribe({}, { AppLogger.logError(it) }))

    private fun fetchFlight(flightId: Long, savedInstanceState: Bundle?) {
        // The flight is read from the database, not from the itinerary repository.
        val repository = galsatiaDatabase
        repository.flightDao.observeLatest(flightId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<DbFlight>() {
                override fun onError(e: Throwable) {
                    AppLogger.logError(Exception("Couldn't get flight for flight details"))
                    super.onError(e)
                }
                override fun onSuccess(f: DbFlight) {
                    dbFlight = f
                    showFlight(savedInstanceState)
                }

                // The subscription is registered so that onDestroy can cancel a lookup that is
                // still running.
                override fun onSubscribe(c: Disposable) {
                    disposables.add(c)
                }
            })
    }

    private fun loadFlight(savedInstanceState: Bundle?) {

        // first check if we got passed an actual flight
        val flight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(FLIGHT_EXTRA_KEY, DbFlight::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<DbFlight>(FLIGHT_EXTRA_KEY)
        }

        if (flight != null) {
            dbFlight = flight
            showFlight(savedInstanceState)
            return
        }

        val flightId = intent.getLongExtra(FLIGHT_ID_EXTRA_KEY, -1L)
        // With neither a flight nor an id, the error is logged and the screen keeps no title and
        // no fragment.
        if (flightId == -1L) {
            AppLogger.logError(Exception("No flight passed to activity"))
            return
        }

        fetchFlight(flightId, savedInstanceState)
    }

    private fun refreshFlights() {
        // When offline, no refresh event will come, so the spinner is stopped here. When online,
        // it keeps spinning until onFlightsRefreshComplete.
        if (!NetworkMonitor.hasInternetAccess()) {
            swipeRefreshView.isRefreshing = false
            Toast.makeText(this, R.string.offline, Toast.LENGTH_SHORT).show()
        } else {
            val itineraryId = itineraryHolder.getItineraryId()
            serviceStarter.enqueueFlightsRefresh(itineraryId)
        }
    }

    /**
     * Returns the Boolean from CompositeDisposable.add, which onCreate ignores. If the switch
     * fails, only a toast is shown and no flight is loaded.
     */
    private fun fetchItineraryAndShow(newItineraryId: Long, savedInstanceState: Bundle?): Boolean {
        val loadingItineraries =
            galsatiaRepository.switchToItinerary(newItineraryId, null, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        return disposables.add(loadingItineraries.subscribe(
            { loadFlight(savedInstanceState) },
            { Toast.makeText(this, R.string.itinerary_load_failed, Toast.LENGTH_SHORT).show() }
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_flight_details)

        if (!resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }

        swipeRefreshView = findViewById(R.id.swipeRefresh)
        swipeRefreshView.setColorSchemeResources(R.color.swipe_refresh_progress)
        swipeRefreshView.setOnRefreshListener {
            refreshFlights()
            // The label is the destination plus the flight number, or the text "null" for either
            // one that is not yet available.
            analyticsLogger.logEvent(R.string.flight_details, R.string.refresh, { itinerary: Itinerary? ->
                "${itinerary?.destination}, ${if (this@FlightDetailsActivity::dbFlight.isInitialized) dbFlight.flightNumber else null}"
            })
        }

        val itineraryId = intent.getLongExtra(EXTRA_INTENT_ID, -1L)

        // Both extras are needed, and pendingIntentFor sets both; launch and launchWithFlight set
        // neither, so they go straight to loadFlight.
        if (itineraryId > 0L && intent.getBooleanExtra(SHOULD_SWITCH_ITINERARY_EXTRA_KEY, false)) {
            fetchItineraryAndShow(itineraryId, savedInstanceState)
        } else {
            loadFlight(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending database and itinerary work, so their callbacks do not run against a
        // destroyed activity.
        disposables.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlightsRefreshComplete(e: FlightsRefreshEvent) {
        val currentItinerary = itineraryHolder.getItineraryId()
        // Refresh results for any other itinerary are ignored and leave the spinner running.
        if (e.itineraryId != currentItinerary) return
        swipeRefreshView.isRefreshing = false
        // The spinner stops on failure too, but the fragment reloads only on success.
        if (e.success) detailsFragment?.loadFlight()
    }

    override fun onResume() {
        super.onResume()
        analyticsLogger.logScreenView(R.string.flight, R.string.boarding_pass, null)
    }

    companion object {
        private const val FLIGHT_EXTRA_KEY = "FLIGHT_EXTRA_KEY"
        private const val FLIGHT_ID_EXTRA_KEY = "FLIGHT_ID_EXTRA_KEY"
        private const val FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY = "FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY"
        private const val FLIGHT_NOTIFICATION_ID_EXTRA_KEY = "FLIGHT_NOTIFICATION_ID_EXTRA_KEY"
        private const val SHOULD_SWITCH_ITINERARY_EXTRA_KEY = "SHOULD_SWITCH_ITINERARY_EXTRA_KEY"
        private const val EXTRA_INTENT_ID = "EXTRA_INTENT_ID"

        fun pendingIntentFor(context: Context, data: NotificationData2): PendingIntent {
            val intent = Intent(context, FlightDetailsActivity::class.java)
            intent.putExtra(FLIGHT_ID_EXTRA_KEY, data.flightId)
            intent.putExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY, data.text)
            intent.putExtra(FLIGHT_NOTIFICATION_ID_EXTRA_KEY, data.notificationId)
            intent.putExtra(SHOULD_SWITCH_ITINERARY_EXTRA_KEY, true)
            intent.putExtra(EXTRA_INTENT_ID, data.itineraryId)

            // MainActivity is placed under the details screen with the same itinerary id, so Back
            // from a notification returns to the main screen.
            return TaskStackBuilder.create(context).run {
                addNextIntent(Intent(context, MainActivity::class.java).apply { putExtra(EXTRA_INTENT_ID, data.itineraryId) })
                addNextIntent(intent)
                // The notification id, narrowed to Int, serves as the request code, so each
                // notification gets its own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras
                // when an id is reused.
                getPendingIntent(data.notificationId.toInt(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        }

        fun launch(
            context: Context,
            flightId: Long,
            text: String? = null,
            notificationId: Int? = null
        ) {
            val intent = Intent(context, FlightDetailsActivity::class.java)
            if (text != null) {
                intent.putExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY, text)
            }
            if (notificationId != null) {
                // Stored as a Long because onNotificationDismissed reads it with getLongExtra.
                intent.putExtra(FLIGHT_NOTIFICATION_ID_EXTRA_KEY, notificationId.toLong())
            }
            intent.putExtra(FLIGHT_ID_EXTRA_KEY, flightId)
            context.startActivity(intent)
        }

        fun launchWithFlight(context: Context, dbFlight: DbFlight) {
            val intent = Intent(context, FlightDetailsActivity::class.java)
            // The cast picks the Parcelable overload of putExtra, which matches the
            // getParcelableExtra read in loadFlight.
            intent.putExtra(FLIGHT_EXTRA_KEY, dbFlight as android.os.Parcelable)
            context.startActivity(intent)
        }
    }
}
