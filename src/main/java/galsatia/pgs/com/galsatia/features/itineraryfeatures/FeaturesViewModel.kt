/*
 * Holds the feature sections of a nested itinerary and any load error as LiveData for the screen.
 * loadSections subscribes to the repository's stream and writes each list or error into the
 * matching LiveData, and the one disposable tracks the current subscription until onCleared.
 */
package galsatia.pgs.com.galsatia.features.itineraryfeatures

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import app.itinerary.ItineraryRepository
import app.res.ResourceIdsPrimary
import app.utils.Event
import app.utils.SchedulerProvider

class FeaturesViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: ItineraryRepository
) : ViewModel() {

    private val sectionsData = MutableLiveData<List<Any>>()
    private val errorsData = MutableLiveData<Event<Pair<Int, Throwable>>>()
    private var disposable: Disposable? = null

    fun getSections(): LiveData<List<Any>> {
        return sectionsData
    }

    fun getErrors(): LiveData<Event<Pair<Int, Throwable>>> {
        return errorsData
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun loadSections(nestedItineraryId: Long) {
        // Any previous subscription is passed to dispose() before being replaced, as onCleared does.
        disposable?.dispose()
        disposable = galsatiaRepository.loadFeatureSections(nestedItineraryId)
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe(
                {
                    sectionsData.value = it
                },
                {
                    errorsData.value = Event(ResourceIdsPrimary.error_loading_itinerary to it)
                }
            )
    }
}
