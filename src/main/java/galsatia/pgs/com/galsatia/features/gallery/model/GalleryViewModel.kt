/*
 * Holds gallery screen state as LiveData for a view to observe: the screen title, the picture
 * list, picture selections and errors. Each load method runs a repository query on the io
 * scheduler, posts the result on the main thread and keeps its Disposable. It disposes the
 * previous one first, so only the newest request of each kind delivers. Both disposables are
 * released in onCleared.
 */
package galsatia.pgs.com.galsatia.features.gallery.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.db.Itinerary
import app.gallery.model.GalleryPicture
import io.reactivex.disposables.Disposable
import app.itinerary.ItineraryRepository
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider
import galsatia.pgs.com.galsatia.R
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class GalleryViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: ItineraryRepository
) : ViewModel() {

  private var screenDisposable: Disposable? = null
  private var listDisposable: Disposable? = null

  private val mutableTitle = MutableLiveData<String>()
  val title: LiveData<String> = mutableTitle

  private val mutableGalleryItems = MutableLiveData<List<GalleryPicture>>()
  val galleryItems: LiveData<List<GalleryPicture>> = mutableGalleryItems

  private val mutablePictureSelections = MutableLiveData<Event<GalleryPicture>>()
  val pictureSelections: LiveData<Event<GalleryPicture>> = mutablePictureSelections

  private val mutableErrors = MutableLiveData<Event<Pair<Int, Throwable>>>()
  val errors: LiveData<Event<Pair<Int, Throwable>>> = mutableErrors

  /**
   * Kept apart from pictureSelections: selectPicture does not set it, and only
   * clearSelectedPicture resets it to null.
   */
  var selectedPicture: GalleryPicture? = null

  fun selectPicture(galleryPicture: GalleryPicture) {
    mutablePictureSelections.value = Event(galleryPicture)
  }

  fun loadScreenTitle(screen: ScreenType) {
    // Dropping the earlier subscription stops a slower old title from overwriting a newer one.
    screenDisposable?.dispose()
    screenDisposable = galsatiaRepository.loadScreenItinerary(screen)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ screenAndTitle ->
          val title: String? = screenAndTitle.value
          // A null title leaves the last posted title in place.
          title?.let {
            mutableTitle.value = it
          }
        }, {
          // Failures post generic_error paired with the cause, so the view can show a message and
          // still reach the throwable.
          mutableErrors.value = Event(R.string.generic_error to it)
        })
  }

  fun loadGalleryItems() {
    listDisposable?.dispose()
    listDisposable = galsatiaRepository.loadGalleryPictures()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          mutableGalleryItems.value = it
        }, {
          mutableErrors.value = Event(R.string.generic_error to it)
        })
  }

  /**
   * Only forwards the range and the label function to the repository's logLabelEvent; the default
   * label returns null for any itinerary.
   */
  fun loadPictures(from: Int, pageSize: Int, label: (Itinerary) -> String? = { null }) {
    galsatiaRepository.logLabelEvent(from, pageSize, label)
  }

  override fun onCleared() {
    super.onCleared()

    screenDisposable?.dispose()
    listDisposable?.dispose()
  }

  fun clearSelectedPicture() {
    selectedPicture = null
  }
}
