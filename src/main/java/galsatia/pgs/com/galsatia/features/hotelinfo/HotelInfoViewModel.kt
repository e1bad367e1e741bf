/*
 * Backs the hotel information screen. loadHotelInfo and loadMap subscribe to repository streams on
 * the I/O scheduler, deliver results on the main scheduler into LiveData, and send failures to
 * errors as an Int message id paired with a Throwable. openHotelMap only acts after hotel info has
 * arrived, and it emits a navigation event once the offline map check succeeds. onCleared disposes
 * both subscriptions.
 */
package galsatia.pgs.com.galsatia.features.hotelinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.button.NestedItineraryListener
import app.db.Itinerary
import app.itinerary.ItineraryRepository
import app.itinerary5.MapAvailabilityChecker
import app.res.ResourceIdsPrimary
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider
import hotelinfo.HotelInfo
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch

/**
 * Both subscription fields hold only the handle of the latest request; loadMap and loadHotelInfo
 * call dispose() on the old handle before replacing it.
 */
class HotelInfoViewModel(private val schedulersProvider: SchedulerProvider,
                         private val galsatiaRepository: ItineraryRepository,
                         private val mapActivityStarter: MapAvailabilityChecker
) : ViewModel(), NestedItineraryListener {

    private var screenSubscription: Disposable? = null
    private var hotelSubscription: Disposable? = null

    private val _mapUrl = MutableLiveData<String>()
    private val _hotelInfo = MutableLiveData<HotelInfo>()
    /**
     * Both load paths report ResourceIdsPrimary.GENERIC_ERROR with the real cause. openHotelMap
     * instead pairs the checker's message with a new, detail-free Exception.
     */
    private val _errors = MutableLiveData<Event<Pair<Int, Throwable>>>()
    private val _navigation = MutableLiveData<Event<Navigation>>()

    /**
     * Observers get read-only views; only this class writes through the underscored
     * MutableLiveData fields.
     */
    val errors: LiveData<Event<Pair<Int, Throwable>>>
        get() = _errors
    val hotelInfo: LiveData<HotelInfo>
        get() = _hotelInfo
    val mapUrl: LiveData<String>
        get() = _mapUrl
    val navigation: LiveData<Event<Navigation>>
        get() = _navigation

    fun loadMap(screen: ScreenType) {
        screenSubscription?.dispose()
        screenSubscription = galsatiaRepository
                .loadScreenItinerary(screen)
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({
                    // An emission whose value is null is skipped, so the previously published map
                    // URL stays in place.
                    it.value?.let { url ->
                        _mapUrl.setValue(url)
                    }
                }, { e ->
                    _errors.setValue(Event(ResourceIdsPrimary.GENERIC_ERROR to e))
                })
    }

    fun openHotelMap() {
        // Nothing happens unless loadHotelInfo has already delivered a HotelInfo whose locationId
        // is non-null.
        _hotelInfo.value?.locationId?.let { locId ->
            viewModelScope.launch {
                // The check runs in viewModelScope, so the coroutine is cancelled when the
                // ViewModel is cleared.
                when(val result = mapActivityStarter.checkOfflineMaps()){
                    MapAvailabilityChecker.MapResult.OpenMaps -> {
                        // The location id is converted with toLong because Navigation.Map carries
                        // a Long.
                        _navigation.setValue(Event(Navigation.Map(locId.toLong())))
                    }
                    is MapAvailabilityChecker.MapResult.Error -> {
                        _errors.setValue(Event(result.message to Exception()))
                    }
                }
            }
        }
    }

    /**
     * Forwards straight to the repository; with the default label lambda, every itinerary maps to
     * a null label.
     */
    fun requestFeatures(id: Int, vendorId: Int, label: (Itinerary) -> String? = { null }) {
        galsatiaRepository.logLabelEvent(id, vendorId, label)
    }

    /**
     * Only publishes the event; whoever observes navigation performs the actual screen change.
     */
    override fun onNestedItineraryClicked(nestedItineraryId: Long) {
        _navigation.setValue(Event(Navigation.NestedItineraryFeatures(nestedItineraryId)))
    }

    /**
     * Disposing here stops pending streams from writing to LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        screenSubscription?.dispose()
        hotelSubscription?.dispose()
    }

    fun loadHotelInfo() {
        hotelSubscription?.dispose()
        hotelSubscription = galsatiaRepository
                .loadCurrentHotelInfo()
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({
                    // LiveData.setValue must run on the main thread, which is why each stream
                    // observes on the provider's main scheduler.
                    _hotelInfo.setValue(it)
                }, { e ->
                    _errors.setValue(Event(ResourceIdsPrimary.GENERIC_ERROR to e))
                })
    }

    /**
     * Navigation targets the view reacts to: a map at a location or the features of a nested
     * itinerary.
     */
    sealed class Navigation {
        data class Map(val locationId: Long) : Navigation()
        data class NestedItineraryFeatures(val nestedItineraryId: Long) : Navigation()
    }
}
