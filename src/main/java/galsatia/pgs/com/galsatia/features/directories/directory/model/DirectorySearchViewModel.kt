/*
 * Holds a directory search: the directory to search in, the last criteria, and results, errors and
 * the selected item as LiveData. search reads directoryId when it is called, so a search made
 * before loadDefaultDirectory delivers, or after clearSearch, runs with -1. Every request shares
 * one CompositeDisposable that onCleared disposes.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.basedocument.DirectoryItem
import app.itinerary.ItineraryContent
import app.itinerary.ItineraryRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.res.ResourceIdsPrimary
import app.utils.Event
import app.utils.SchedulerProvider

class DirectorySearchViewModel(
		private val schedulersProvider : SchedulerProvider,
		private val directoriesRepository : ItineraryContent,
		private val galsatiaRepository: ItineraryRepository,
) : ViewModel(){

	/**
	 * -1L means no directory is known yet; it is passed to searchCriteria unchanged.
	 */
	private var directoryId: Long = -1L
	var searchCriteria: String = ""
		private set
	var filterLabel: String? = null

	private val _resultsLiveData : MutableLiveData<List<DirectoryItem>> = MutableLiveData()
	val resultsLiveData : LiveData<List<DirectoryItem>> get() = _resultsLiveData

	private val _errorLiveData : MutableLiveData<Event<Pair<Int, Throwable>>> = MutableLiveData()
	val errorLiveData : LiveData<Event<Pair<Int, Throwable>>> get() = _errorLiveData

	private val _selectedItemLiveData : MutableLiveData<Event<DirectoryItem>> = MutableLiveData()
	val selectedItemLiveData : LiveData<Event<DirectoryItem>> get() = _selectedItemLiveData

	/**
	 * Every request, searches included, is added here; a new search removes and disposes the
	 * earlier one.
	 */
	private var disposables = CompositeDisposable()
	/**
	 * Holds only the latest search, so the next search can take it out of disposables.
	 */
	private var searchDisposable: Disposable? = null

	override fun onCleared() {
		disposables.dispose()
		super.onCleared()
	}

	/**
	 * Only stores the emitted itinerary's id; existing results are not refreshed.
	 */
	fun loadDefaultDirectory() {
		disposables.add(galsatiaRepository.loadHolderFlow().subscribeOn(schedulersProvider.getIoScheduler())
			.observeOn(schedulersProvider.getMainScheduler()).subscribe({ itinerary ->
				directoryId = itinerary.id
			}, { throwable ->
				_errorLiveData.value = Event(ResourceIdsPrimary.PRIMARY to throwable)
			}))
	}

	fun selectItem(item: DirectoryItem) {
		_selectedItemLiveData.value = Event(item)
	}

	/**
	 * Leaves resultsLiveData and any running search untouched, so old results stay until the next
	 * search.
	 */
	fun clearSearch(){
		searchCriteria = ""
		directoryId = -1L
	}

	fun search(criteria: String) {
		// Stored before the request starts, so it reflects the latest call even while that call
		// runs or if it fails.
		searchCriteria = criteria
		searchDisposable?.let { disposables.remove(it) }
		disposables.add(
			directoriesRepository.searchCriteria(directoryId, criteria)
				.subscribeOn(schedulersProvider.getIoScheduler())
				.observeOn(schedulersProvider.getMainScheduler())
				.subscribe(
					{ list ->
						_resultsLiveData.value = list
					},
					{ error ->
						_errorLiveData.value = Event(ResourceIdsPrimary.PRIMARY to error)
					}
				).also { searchDisposable = it }
		)
	}

}
