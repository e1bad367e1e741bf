/*
 * Drives a directory list screen with three independent RxJava requests (directory tree, screen
 * title, a directory's buttons) and publishes each result through LiveData. Every request runs on
 * the IO scheduler and delivers on the main scheduler, so the LiveData values are set on the main
 * thread. Each kind of request keeps its own Disposable, and onCleared disposes all three. Every
 * failure goes to errorLiveData.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.basedocument.DirectoryItem
import app.basedocument.DocumentTarget
import app.basedocument.createTargetForGroup
import app.db.Itinerary
import app.itinerary.DirectoryType
import app.itinerary.ItineraryContent
import app.itinerary.ItineraryRepository
import io.reactivex.disposables.Disposable
import app.res.ResourceIdsPrimary
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider

class DirectoryListViewModel(private val schedulersProvider : SchedulerProvider,
                                      private val galsatiaRepository: ItineraryRepository,
                                      private val directoriesRepository: ItineraryContent
)
    : ViewModel() {

    /**
     * Each handle belongs to one load method (screen, list, directory item) and holds only the
     * latest request of that kind; null means none has started.
     */
    var screenDisposable: Disposable? = null
    var listDisposable: Disposable? = null
    var directoryDisposable: Disposable? = null

    val titleLiveData: LiveData<String>
        get() = _titleLiveData

    private val _titleLiveData: MutableLiveData<String> = MutableLiveData()

    val listLiveData: LiveData<List<DirectoryItem>>
        get() = _listLiveData

    private val _listLiveData: MutableLiveData<List<DirectoryItem>> = MutableLiveData()

    /**
     * All three loads share this stream, and the Int is always ResourceIdsPrimary.PRIMARY here, so
     * an observer cannot tell from the value which load failed.
     */
    val errorLiveData: LiveData<Event<Pair<Int, Throwable>>>
        get() = _errorLiveData

    private val _errorLiveData: MutableLiveData<Event<Pair<Int, Throwable>>> = MutableLiveData()

    private val _buttonsLiveData: MutableLiveData<Event<DocumentTarget>> = MutableLiveData()
    val buttonsLiveData : LiveData<Event<DocumentTarget>> get() = _buttonsLiveData

    /**
     * Stops pending callbacks from setting LiveData after the ViewModel is cleared; null handles
     * are skipped.
     */
    override fun onCleared() {
        screenDisposable?.dispose()
        listDisposable?.dispose()
        directoryDisposable?.dispose()
        super.onCleared()
    }

    fun loadList(id: Long) {
        // dispose() on the previous handle runs before the field is overwritten, since onCleared could
        // no longer reach it afterwards.
        listDisposable?.dispose()
        // Each emitted list replaces the previous value of listLiveData.
        listDisposable = directoriesRepository.getDirectoryTreeAsync(id)
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ list ->
                    _listLiveData.value = list
                }, { error ->
                    _errorLiveData.value = Event(ResourceIdsPrimary.PRIMARY to error)
                })
    }

    fun loadScreen(screenType: ScreenType) {
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository.loadScreenItinerary(screenType)
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ title ->
                    title.value?.let {
                        _titleLiveData.value = it
                    }
                }, { error ->
                    _errorLiveData.value = Event(ResourceIdsPrimary.PRIMARY to error)
                })
    }

    fun loadDirectoryItem(directoryItem: DirectoryItem) {
        directoryDisposable?.dispose()
        // Buttons are requested for the item's id as TYPE_DIRECTORY within the item's itineraryId.
        directoryDisposable = directoriesRepository.loadButtonsAsync(directoryItem.id, DirectoryType.TYPE_DIRECTORY, directoryItem.itineraryId)
            // pairs the item with its loaded buttons
            .map { buttons -> directoryItem to buttons }
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe({ buttons ->
                _buttonsLiveData.value = Event(buttons.createTargetForGroup())
            }, { throwable ->
                _errorLiveData.setValue(Event(ResourceIdsPrimary.PRIMARY to throwable))
            })
    }

    /**
     * Passes straight to trackLabel on the calling thread and keeps no disposable; by default
     * label yields null and document is null.
     */
    fun updateLabel(itineraryId: Int, directoryId: Int, label: (Itinerary) -> String? = { null }, document: Long? = null) {
        directoriesRepository.trackLabel(itineraryId, directoryId, label, document)
    }

}
