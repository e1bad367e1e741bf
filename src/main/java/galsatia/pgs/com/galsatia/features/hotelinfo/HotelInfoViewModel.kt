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
import app.screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider
import hotelinfo.HotelInfo
import ke.c_2
import kotlinx.coroutines.launch

/**
 * Both subscription fields hold only the handle of the latest request; loadMap and loadHotelInfo
 * call b() on the old handle before replacing it.
 */
class HotelInfoViewModel(private val schedulersProvider: SchedulerProvider,
                         private val galsatiaRepository: ItineraryRepository,
                         private val mapActivityStarter: MapAvailabilityChecker
) : ViewModel(), NestedItineraryListener {

    private var screenSubscription: c_2? = null
    private var hotelSubscription: c_2? = null

    private val _mapUrl = MutableLiveData<String>()
    private val _hotelInfo = MutableLiveData<HotelInfo>()
    private val _errors = MutableLiveData<Event<Pair<Int, Throwable>>>()
    private val _navigation = MutableLiveData<Event<Navigation>>()

    val errors: LiveData<Event<Pair<Int, Throwable>>>
        get() = _errors
    val hotelInfo: LiveData<HotelInfo>
        get() = _hotelInfo
    val mapUrl: LiveData<String>
        get() = _mapUrl
    val navigation: LiveData<Event<Navigation>>
        get() = _navigation

    fun loadMap(screen: ScreenType) {
        screenSubscription?.b()
        screenSubscription = galsatiaRepository
                .loadScreenItinerary(screen)
                .z(schedulersProvider.ioScheduler)
                .t(schedulersProvider.mainScheduler)
                .x({
                    // A null url posts nothing, so observers keep the last map url they received.
                    it.url?.let { url ->
                        _mapUrl.q(url)
                    }
                }, { e ->
                    _errors.q(Event(ResourceIdsPrimary.GENERIC_ERROR to e))
                })
    }

    fun openHotelMap() {
        // Does nothing until hotel info has been loaded and carries a locationId.
        _hotelInfo.value?.locationId?.let { locId ->
            viewModelScope.launch {
                // Used as a statement, so any result other than OpenMaps or MapError posts
                // nothing.
                when(val result = mapActivityStarter.checkMapAvailability()){
                    MapAvailabilityChecker.MapResult.OpenMaps -> {
                        _navigation.q(Event(Navigation.Map(locId.toLong())))
                    }
                    is MapAvailabilityChecker.MapResult.MapError -> {
                        // errors holds Int-to-Throwable pairs, so the MapError message is paired
                        // with a new Exception that has no cause.
                        _errors.q(Event(result.message to Exception()))
                    }
                }
            }
        }
    }

    /**
     * By default the label function returns null for every itinerary.
     */
    fun requestFeatures(id: Int, vendorId: Int, label: (Itinerary) -> String? = { null }) {
        galsatiaRepository.logLabelEvent(id, vendorId, label)
    }

    override fun onNestedItineraryClicked(nestedItineraryId: Long) {
        _navigation.q(Event(Navigation.NestedItineraryFeatures(nestedItineraryId)))
    }

    /**
     * Either subscription is null if its load was never started. The safe calls skip it then.
     */
    override fun onCleared() {
        super.onCleared()
        screenSubscription?.b()
        hotelSubscription?.b()
    }

    fun loadHotelInfo() {
        hotelSubscription?.b()
        hotelSubscription = galsatiaRepository
                .loadItineraryProfiles()
                .z(schedulersProvider.ioScheduler)
                .t(schedulersProvider.mainScheduler)
                .x({
                    _hotelInfo.q(it)
                }, { e ->
                    _errors.q(Event(ResourceIdsPrimary.GENERIC_ERROR to e))
                })
    }

    sealed class Navigation {
        data class Map(val locationId: Long) : Navigation()
        data class NestedItineraryFeatures(val nestedItineraryId: Long) : Navigation()
    }
}
