/*
 * Loads the summary days and the screen title from the itinerary repository and exposes them to
 * the activity as read-only LiveData holding SummaryState values. Each load keeps one Disposable
 * and disposes the previous one before subscribing again, and onCleared disposes both. Work runs
 * on the provider's io scheduler, and results are set on its main scheduler. selectDay publishes
 * day clicks as events, and showAlert passes its arguments straight to the repository.
 */
package galsatia.pgs.com.galsatia.features.summary

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import app.itinerary.daily.ItineraryDay
import app.db.Itinerary
import app.itinerary.ItineraryRepository as GalsatiaRepository
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider

class SummaryViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: GalsatiaRepository
) : ViewModel() {
    private val daysData = MutableLiveData<SummaryState.DaysState>()
    private val titleData = MutableLiveData<SummaryState.DayState>()
    /**
     * Day selections are wrapped in Event rather than held as plain state, and the activity acts
     * only on ShowDayDetails.
     */
    private val eventData = MutableLiveData<Event<SummaryState.DayDetailsState>>()

    private var loadDisposable: Disposable? = null
    private var titleDisposable: Disposable? = null

    val days: LiveData<SummaryState.DaysState> get() = daysData

    val title: LiveData<SummaryState.DayState> get() = titleData

    val events: LiveData<Event<SummaryState.DayDetailsState>> get() = eventData

    override fun onCleared() {
        super.onCleared()

        loadDisposable?.dispose()
        titleDisposable?.dispose()
    }

    fun selectDay(day: ItineraryDay, flag: Boolean) {
        // setValue has to be called on the main thread, so this is meant to be invoked from UI
        // callbacks.
        eventData.setValue(Event(SummaryState.DayDetailsState.ShowDayDetails(day, flag)))
    }

    fun loadDays() {
        // Disposing first means that when loadDays is called twice quickly, only the latest
        // subscription delivers a result.
        loadDisposable?.dispose()

        loadDisposable = galsatiaRepository
            .summaryDays()
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe(
                { (days, flag) ->
                    daysData.setValue(SummaryState.DaysState.Success(days, flag))
                },
                {
                    // The error replaces any earlier Success, so observers move from the list to
                    // the error state.
                    daysData.setValue(SummaryState.DaysState.Error(it))
                }
            )
    }

    fun loadTitle(screen: ScreenType) {
        titleDisposable?.dispose()

        titleDisposable = galsatiaRepository
            .loadScreenItinerary(screen)
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe(
                {
                    // When the loaded value is null nothing is set, so observers keep the previous
                    // title.
                    it.value?.let { title ->
                        titleData.setValue(SummaryState.DayState.Success(title))
                    }
                },
                {
                    titleData.setValue(SummaryState.DayState.Error(it))
                }
            )
    }

    fun showAlert(
        @StringRes messageId: Int,
        @StringRes titleId: Int,
        label: (Itinerary?) -> String? = { null }
    ) {
        // If no label is passed, the default lambda returns null for any itinerary.
        galsatiaRepository.logLabelEvent(messageId, titleId, label)
    }
}
