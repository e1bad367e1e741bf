/*
 * Shows an itinerary's flights in a vertical list, either for one day or for the whole itinerary,
 * plus a last-update label driven by the itinerary's flight update date. The host must be a
 * FlightsActivity that also implements FlightsFragmentListener. Its database supplies both
 * queries, and its listener receives the first loaded list and item clicks. onCreateView reads the
 * arguments, binds the views and starts both loads, and each flight result then refreshes the
 * label again. All subscriptions go into one CompositeDisposable that is cleared when the view is
 * destroyed, while the adapter field outlives the view.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.Itinerary
import app.db.flight.DbFlight
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.AppLogger
import rx.BaseSingleObserver
import ui.contrastingColor
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView

class FlightsFragment : Fragment(), FlightsAdapter.ElementListener {

  companion object {
    fun newInstance(itineraryId: Long, dayNumber: Int): FlightsFragment {
      val fragment = FlightsFragment()

      // Create arguments bundle
      val args = Bundle()
      // Both values are read back from these keys: the itinerary id in onCreateView and the day
      // number in loadFlights.
      args.putLong("ITINERARY_ID_BUNDLE_KEY", itineraryId)
      args.putInt("DAY_NUMBER_BUNDLE_KEY", dayNumber)
      fragment.arguments = args

      return fragment
    }
  }

  interface FlightsFragmentListener {
    fun onFlightsLoaded(flights: List<DbFlight>)
    fun onFlightClicked(dbFlight: DbFlight)
  }

  private lateinit var recyclerView: RecyclerView
  private lateinit var lastUpdateView: LastUpdateView
  private var adapter: FlightsAdapter? = null

  private var itineraryId: Long? = null

  private var listener: FlightsFragmentListener? = null
  private val disposables = CompositeDisposable()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.recycler_view_main, container, false)

    // getLong yields 0 for a missing key, so itineraryId is null only when the fragment has no
    // arguments at all.
    itineraryId = arguments?.getLong("ITINERARY_ID_BUNDLE_KEY")

    // On this path the lateinit views stay unset and nothing is loaded, so the bare inflated
    // layout is shown.
    if (itineraryId == null) {
      AppLogger.logException(Exception("Required parameters are null"))
      return view
    }

    recyclerView = view.findViewById(R.id.recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(context)

    lastUpdateView = view.findViewById(R.id.last_update_view)
    lastUpdateView.setTextColor(contrastingColor(ContextCompat.getColor(requireContext(), R.color.secondaryTextColor)))

    // Load flights in recycler view
    loadFlights()
    loadItinerary()

    return view
  }


  override fun onDestroyView() {
    super.onDestroyView()
    disposables.clear()
  }

  override fun onFlightClicked(dbFlight: DbFlight) {
    listener?.onFlightClicked(dbFlight)
  }

  fun loadFlights() {
    // Missing arguments reach -1 through the elvis, and a missing key reaches it through the
    // default; a day of 2, for example, queries that page.
    val dayNumber = arguments?.getInt("DAY_NUMBER_BUNDLE_KEY", -1) ?: -1
    // A day number of -1 means no day was given, so all flights are loaded
    val single: io.reactivex.Single<List<DbFlight>> = if (itineraryId != null && dayNumber > -1) {
      (activity as FlightsActivity).galsatiaDatabase.flightDao
          .observePage(itineraryId!!, dayNumber)
    } else {
      (activity as FlightsActivity).galsatiaDatabase.flightDao
          .observeAll(itineraryId!!)
    }

    // The query runs on the io scheduler and the result arrives on the main thread, where the
    // adapter and views may be touched.
    single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(object : BaseSingleObserver<List<DbFlight>>() {
          override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            // The flight query hands over an RxJava 2 Disposable, so its dispose is wrapped in an
            // RxJava 3 Disposable that the shared composite can hold and cancel in onDestroyView.
            disposables.add(Disposable.fromAction(d::dispose))
          }

          override fun onSuccess(dbFlights: List<DbFlight>) {
            // The adapter lives in a field and survives view recreation, so only the very first
            // result reaches onFlightsLoaded.
            if (adapter == null) {
              adapter = FlightsAdapter(dbFlights, this@FlightsFragment)
              recyclerView.adapter = adapter
              listener?.onFlightsLoaded(dbFlights)
            } else {
              adapter?.flights = dbFlights
              // After the view is recreated, the new RecyclerView has no adapter, so the kept one
              // is reattached before the refresh.
              if (recyclerView.adapter !== adapter) recyclerView.adapter = adapter
              adapter?.notifyDataSetChanged()
            }
            // Reloads the itinerary so the last-update label follows every flight result.
            loadItinerary()
          }
        })
  }

  private fun loadItinerary() {
    (activity as FlightsActivity).galsatiaDatabase.itineraryDao
        .getItinerarySingle(itineraryId!!)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : BaseSingleObserver<Itinerary>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
          }

          override fun onSuccess(itinerary: Itinerary) {
            // Restarts the label from the itinerary's flightsUpdateDate each time the itinerary is
            // loaded.
            lastUpdateView.startAutoUpdate(itinerary.flightsUpdateDate)
          }
        })
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    if (context is Activity) {
      // The host is cast to the listener, so a host that does not implement
      // FlightsFragmentListener throws ClassCastException here.
      listener = activity as FlightsFragmentListener
    }
  }
}
