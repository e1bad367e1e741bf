/*
 * Shows the details of one flight in a fragment built from a layout. newInstance packs an
 * itinerary id and a parcelable flight into the arguments. onCreateView reads them back, pushes
 * the flight to the activity-scoped FlightsViewModel and fills every view through
 * bindFlightDetails. loadFlight re-reads the flight from the database and binds again. Database
 * queries and the map image load run on the io scheduler and report back on the main thread. Their
 * subscriptions share one CompositeDisposable, which onDestroyView clears. fragmentView is
 * lateinit, so onCreateView must run before loadFlight or any rebinding.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import app.db.flight.DbFlight
import app.flighttime.FlightTimes
import app.db.Itinerary
import java.io.File
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import logging.AppLogger
import rx.BaseSingleObserver
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.flights.FlightsViewModel
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView

class FlightDetailsFragment : BaseFragment() {

    /**
     * Looks up the database through the Hilt-generated application component on every read, by
     * casting the application context. It therefore needs an attached context, as requireContext
     * enforces.
     */
    val galsatiaDatabase: GalsatiaDatabase
        get() = ((requireContext().applicationContext as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.di.AppComponent).galsatiaDatabase()

    /**
     * Holds the flight on screen; onCreateView sets it from the arguments, and loadFlight replaces
     * it with the stored copy.
     */
    private var flight: DbFlight? = null
    private var itineraryId: Long? = null
    private lateinit var fragmentView: View
    private lateinit var mapImageView: ImageView

    private val flightsViewModel: FlightsViewModel by activityViewModels()

    private val disposables = CompositeDisposable()

    /**
     * Inflates the layout and caches the map view. If the flight or the arguments are missing, it
     * returns the view without binding anything.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        fragmentView = inflater.inflate(R.layout.flight_details, container, false)
        mapImageView = fragmentView.findViewById(R.id.mapImageView)

        // API 33 and later use the typed getParcelable overload. Older releases only have the
        // untyped form, which infers the type from the assignment.
        flight =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
                "FLIGHT_PARCELABLE_BUNDLE_KEY",
                DbFlight::class.java
            ) else
                arguments?.getParcelable("FLIGHT_PARCELABLE_BUNDLE_KEY")
        // Runs before the null check below, so the view model can receive a null flight.
        flightsViewModel.setState(flight)

        // Bundle.getLong returns 0 for an absent key, so itineraryId is null only when there are
        // no arguments at all.
        itineraryId = arguments?.getLong("ITINERARY_ID_BUNDLE_KEY")

        if (flight == null || itineraryId == null) {
            AppLogger.logException(Exception("Required parameters are null"))
            return fragmentView
        }
        bindFlightDetails()

        // A null saved state means this is the first creation rather than a restore, so the screen
        // view is logged once and not again after a configuration change.
        if (savedInstanceState == null) {
            (activity as? FlightDetailsActivity)?.let {
                // Builds the logged title from an itinerary that may be null; the title pairs its
                // destination with the flight's airline and flight number.
                val getTitle = {
                    itinerary: Itinerary? ->
                    "${itinerary?.destination}, ${flight!!.airlineAndFlightNumber}"
                }
                it.firebaseManager.logScreenView(
                    R.string.flight_details,
                    R.string.bookings,
                    getTitle,
                    flight!!.id
                )
            }
        }

        return fragmentView
    }

    /**
     * Clearing (rather than disposing) drops pending queries, so their callbacks cannot touch
     * views that are gone, and the container stays usable if the view is created again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {

        /**
         * Writes the same two keys that onCreateView reads. Changing a key here without changing
         * it there leaves the fragment unbound.
         */
        fun newInstance(
            itineraryId: Long,
            dbFlight: DbFlight
        ): FlightDetailsFragment {
            val fragment =
                FlightDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("ITINERARY_ID_BUNDLE_KEY", itineraryId)
            bundle.putParcelable("FLIGHT_PARCELABLE_BUNDLE_KEY", dbFlight)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Returns null without querying when the host is not a FlightDetailsActivity. It needs a
     * non-null flight for its id. On success it swaps in the stored flight and rebinds every view.
     */
    fun loadFlight() = (activity as? FlightDetailsActivity)?.let {
        it.galsatiaDatabase.flightDao.observeLatest(flight!!.id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<DbFlight>() {
                override fun onSubscribe(d: Disposable) {
                    // Registers the query so that onDestroyView can cancel it.
                    disposables.add(d)
                }
                override fun onSuccess(flight: DbFlight) {
                    this@FlightDetailsFragment.flight = flight
                    bindFlightDetails()
                }
            })
    }

    /**
     * Fills every view from the current flight. It needs flight and itineraryId to be non-null and
     * fragmentView to be inflated. Each call starts a new itinerary query and possibly a map
     * query, and all of them are added to disposables.
     */
    private fun bindFlightDetails() {
        val arrivalTimeContainer: View
        val departureTimeContainer: View
        val flight = this.flight!!

        val arrivalTimeOffset = flight.arrivalZoneOffset
        val departureDateTime = TimeMath.zonedDateTime(
            flight.departureScheduledTimestamp,
            flight.departureZoneOffset
        )
        val arrivalDateTime = TimeMath.zonedDateTime(
            flight.arrivalScheduledTimestamp,
            arrivalTimeOffset
        )
        val arrivalDateTimeEstimated = TimeMath.zonedDateTime(
            flight.arrivalEstimatedTimestamp,
            arrivalTimeOffset
        )
        // The difference is taken between instants, so the two zone offsets cancel. Days, hours
        // and minutes are then split out: 26h30m gives toDays 1, hours 26 − 24 = 2 and minutes
        // 1590 − 26·60 = 30.
        val duration = Duration.between(departureDateTime, arrivalDateTime);
        val durationDays = duration.toDays()
        val durationHours = duration.toHours() - (durationDays * 24)
        val durationMinutes = duration.toMinutes() - (duration.toHours() * 60)

        val departureCode = fragmentView.findViewById<TextView>(R.id.departureCodeTextView)
        val arrivalCode = fragmentView.findViewById<TextView>(R.id.arrivalCodeTextView)
        departureCode.text = flight.departureAirportCode
        arrivalCode.text = flight.arrivalAirportCode

        val departureDate = fragmentView.findViewById<TextView>(R.id.departureDateTextView)
        val arrivalDate = fragmentView.findViewById<TextView>(R.id.arrivalDateTextView)
        departureDate.text = TimeMath.printMediumDate(departureDateTime)
        arrivalDate.text = TimeMath.printMediumDate(arrivalDateTime)

        val durationTextView = fragmentView.findViewById<TextView>(R.id.durationTextView)
        // Leaves out leading zero units: 1 day 2 h 30 min shows all three, 0 days 2 h 30 min drops
        // days, and 45 min shows minutes only. The unit labels come from string resources.
        durationTextView.text = if (durationDays > 0) {
            "$durationDays${getString(
                R.string.days
            )} ${durationHours}${getString(R.string.hours)} $durationMinutes${
                getString(
                    R.string.minutes
                )
            }"
        } else {
            if (durationHours > 0)
                "$durationHours${getString(R.string.hours)} $durationMinutes${
                    getString(R.string.minutes)
                }"
            else
                "$durationMinutes${getString(R.string.minutes)}"
        }

        val departureAirport = fragmentView.findViewById<TextView>(R.id.departureAirportTextView)
        val arrivalAirport = fragmentView.findViewById<TextView>(R.id.arrivalAirportTextView)
        departureAirport.text = flight.departureAirportName
        arrivalAirport.text = flight.arrivalAirportName

        val departureTime = fragmentView.findViewById<TextView>(R.id.departureTimeTextView)
        val arrivalTime = fragmentView.findViewById<TextView>(R.id.arrivalTimeTextView)
        // Scheduled times are formatted by FlightTimes for the arrival and departure offsets
        // respectively.
        val scheduledArrivalTime = FlightTimes.scheduledTime(flight, FlightTimes.OffsetType.Arrival)
        val scheduledDepartureTime = FlightTimes.scheduledTime(flight, FlightTimes.OffsetType.Departure)
        arrivalTime.text = scheduledArrivalTime.time
        departureTime.text = scheduledDepartureTime.time

        departureTimeContainer = fragmentView.findViewById(R.id.departureEstimatedContainer)
        val departureEstimated = FlightTimes.departureTime(requireContext(), flight)
        val prefix: String? = departureEstimated.prefix
        // A null prefix hides the estimated row. A prefix equal to the localized "cancelled"
        // string hides the row and reveals the status label instead. Any other prefix shows the
        // estimated time with its prefix.
        when {
            prefix == null -> departureTimeContainer.visibility = View.GONE
            prefix == requireContext().getString(R.string.cancelled) -> {
                departureTimeContainer.visibility = View.GONE
                fragmentView.findViewById<TextView>(R.id.statusTextView).visibility = View.VISIBLE
            }
            else -> {
                departureTimeContainer.visibility = View.VISIBLE
                fragmentView.findViewById<TextView>(R.id.departureEstimatedTextView).text =
                    departureEstimated.time
                fragmentView.findViewById<TextView>(R.id.departureEstimatedPrefix).text = departureEstimated.prefix
            }
        }

        arrivalTimeContainer = fragmentView.findViewById(R.id.arrivalEstimatedContainer)
        val arrivalEstimated = FlightTimes.arrivalTime(requireContext(), flight)
        val arrivalPrefix: String? = arrivalEstimated.prefix
        // Same three-way choice as for departure. A cancellation on either side is enough to make
        // the status label visible.
        when {
            arrivalPrefix == null -> arrivalTimeContainer.visibility = View.GONE
            arrivalPrefix == requireContext().getString(R.string.cancelled) -> {
                arrivalTimeContainer.visibility = View.GONE
                fragmentView.findViewById<TextView>(R.id.statusTextView).visibility = View.VISIBLE
            }
            else -> {
                arrivalTimeContainer.visibility = View.VISIBLE
                fragmentView.findViewById<TextView>(R.id.arrivalEstimatedTextView).text =
                    arrivalEstimated.time
                fragmentView.findViewById<TextView>(R.id.arrivalEstimatedPrefix).text =
                    arrivalEstimated.prefix
            }
        }

        // Counts calendar days between departure and arrival, each in its own local offset. If the
        // last-day value is 365, departing on day 365 and arriving on day 1 of the next year gives
        // 1 + 365 − 365 = 1. An arrival on an earlier local date gives a negative result, and the
        // label stays hidden.
        var dayDifference = 0
        val dayOffset = fragmentView.findViewById<TextView>(R.id.dayOffsetTextView)
        val dayOffsetSpacer = fragmentView.findViewById<TextView>(R.id.dayOffsetTextSpacer)
        val departureDay = departureDateTime.dayOfYear
        val departureYear = departureDateTime.year
        val arrivalYear = arrivalDateTime.year
        val arrivalDay = arrivalDateTime.dayOfYear
        if (departureYear == arrivalYear) {
            dayDifference += arrivalDay - departureDay
        } else if (arrivalYear > departureYear) {
            dayDifference += arrivalDay + TimeMath.getLastDayOfYear(departureDateTime) - departureDay
        }
        if (dayDifference > 0) {
            dayOffset.text = "+" + resources.getQuantityString(
                R.plurals.day_offset,
                dayDifference,
                dayDifference
            )
            dayOffset.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the spacer's width, so the layout stays balanced
            // while the offset label is shown.
            dayOffsetSpacer.visibility = View.INVISIBLE
        } else {
            dayOffset.visibility = View.GONE
            dayOffsetSpacer.visibility = View.GONE
        }

        fragmentView.findViewById<TextView>(R.id.flightNumberTextView).text =
            flight.airlineAndFlightNumber
        fragmentView.findViewById<TextView>(R.id.airlineNameTextView).text =
            flight.airlineName

        fragmentView.findViewById<TextView>(R.id.departureCodeHelper).text =
            flight.departureAirportCode
        fragmentView.findViewById<TextView>(R.id.arrivalCodeHelper).text =
            flight.arrivalAirportCode

        // An empty value or the literal "TBA" leaves whatever text the layout already holds. The
        // same rule applies to the arrival terminal and to both gates.
        if (flight.departureTerminal.isNotEmpty()) {
            if (flight.departureTerminal != "TBA") {
                fragmentView.findViewById<TextView>(R.id.departureTerminal).text =
                    flight.departureTerminal
            }
        }
        if (flight.arrivalTerminal.isNotEmpty()) {
            if (flight.arrivalTerminal != "TBA") {
                fragmentView.findViewById<TextView>(R.id.arrivalTerminal).text =
                    flight.arrivalTerminal
            }
        }
        if (flight.departureGate.isNotEmpty()) {
            if (flight.departureGate != "TBA") {
                fragmentView.findViewById<TextView>(R.id.departureGate).text =
                    flight.departureGate
            }
        }
        if (flight.arrivalGate.isNotEmpty()) {
            if (flight.arrivalGate != "TBA") {
                fragmentView.findViewById<TextView>(R.id.arrivalGate).text = flight.arrivalGate
            }
        }

        val lastUpdateView =
            fragmentView.findViewById<LastUpdateView>(R.id.lastUpdateView)

        (galsatiaDatabase.itineraryDao.getItinerarySingle(itineraryId!!)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<Itinerary>() {
                // This query uses RxJava 3 types, but the container is RxJava 2. Wrapping dispose
                // in an action lets clearing the container cancel the RxJava 3 subscription too.
                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                    disposables.add(io.reactivex.disposables.Disposables.fromAction(d::dispose))
                }

                override fun onSuccess(itinerary: Itinerary) {
                    // Hands the itinerary's flights-update time to the view, which then keeps the
                    // "last updated" display current by itself.
                    lastUpdateView.startAutoUpdate(itinerary.flightsUpdateDate)
                }
            }))

        // Hours from now to the scheduled departure; together with the estimated arrival it
        // decides the highlight below.
        val pastFlight = TimeMath.hoursBetween(TimeMath.currentDateTime(), departureDateTime)

        val topRow = fragmentView.findViewById<View>(R.id.topRow)
        val color = ContextCompat.getColor(requireContext(), android.R.color.white)
        val black = ContextCompat.getColor(requireContext(), android.R.color.black)
        val statusIcon = fragmentView.findViewById<AppCompatImageView>(R.id.statusImageView)
        // Highlight flights that have not yet landed and depart within 48 hours
        if (System.currentTimeMillis() < arrivalDateTimeEstimated.toInstant().toEpochMilli()
            && pastFlight <= 48
        ) {
            topRow.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.flight_blue))
            arrivalCode.setTextColor(color)
            departureCode.setTextColor(color)
            arrivalDate.setTextColor(color)
            departureDate.setTextColor(color)
            arrivalAirport.setTextColor(color)
            departureAirport.setTextColor(color)
            statusIcon.setImageResource(R.drawable.ic_arrow_forward_white)
        } else {
            // Every highlighted element is reset here as well, so a rebind after the window has
            // passed restores the plain colours and icon.
            topRow.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.timeline_flight))
            arrivalCode.setTextColor(black)
            departureCode.setTextColor(black)
            arrivalDate.setTextColor(black)
            departureDate.setTextColor(black)
            arrivalAirport.setTextColor(black)
            departureAirport.setTextColor(black)
            statusIcon.setImageResource(R.drawable.ic_arrow_forward)
        }

        val mapAssetId = flight.mapAssetId
        // With no map asset the image view keeps its layout visibility.
        if (mapAssetId != null) {
            val id = mapAssetId.toLong()
            disposables.add(galsatiaDatabase.assetDao.getAssetSingle(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An asset without a local path hides the map, since there is no file to load.
                    if (!it?.localPath.isNullOrEmpty()) {
                        mapImageView.visibility = View.VISIBLE
                        // Skipping the memory cache forces a reload from disk or the file each
                        // time, so a rebind does not reuse a stale in-memory bitmap.
                        val options: BaseRequestOptions<*> =
                            RequestOptions().fitCenter().dontAnimate().priority(Priority.IMMEDIATE)
                                .skipMemoryCache(true)
                        // The map's last update time keys the cached image
                        val signature = options.signature(
                            ObjectKey(this.flight?.mapLastUpdate ?: 0L)
                        )
                        Glide.with(requireContext())
                            .load(File(it?.localPath!!))
                            .apply(signature)
                            .into(mapImageView)
                    } else {
                        mapImageView.visibility = View.GONE
                    }
                }, {})
            )
        }
    }
}
