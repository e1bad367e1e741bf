/*
 * Loads, for a daily-activities list screen, the itinerary's activities grouped by integer key,
 * the screen label and the target for a tapped item, and exposes each result through read-only
 * LiveData. Each load runs on the IO scheduler, is observed on the main scheduler, and posts
 * either its value or a generic-error event to one shared error stream. Each kind of load keeps
 * its own disposable and disposes the previous one before subscribing again, and onCleared
 * disposes all three.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.basedocument.DailyActivityItem
import app.basedocument.DocumentTarget
import app.basedocument.createTargetForGroup
import app.api.contract.Asset
import app.db.Itinerary
import io.reactivex.Single
import app.itinerary.DirectoryType
import app.itinerary.ItineraryContent
import app.itinerary.ItineraryRepository
import io.reactivex.disposables.Disposable
import app.res.ResourceIdsPrimary
import pm.AutoOpeningResult
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class DailyActivitiesListViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val directoriesRepository: ItineraryContent,
    private val galsatiaRepository: ItineraryRepository,
    private val itineraryHolder: ItineraryHolder
)
    : ViewModel() {

    companion object

    /**
     * Each kind of request has its own disposable, so a new activities load cancels only an
     * earlier activities load and not a pending label or item load.
     */
    private var itineraryDisposable: Disposable? = null

    private var screenDisposable: Disposable? = null

    private var itemDisposable: Disposable? = null

    private val activitiesMutable = MutableLiveData<HashMap<Int, List<DailyActivityItem>>>()
    private val labelMutable = MutableLiveData<String>()
    private val errorMutable = MutableLiveData<Event<Pair<Int, Throwable>>>()
    private val itemMutableLiveData = MutableLiveData<Event<DocumentTarget>>()
    private val navigationMutable = MutableLiveData<Event<Int>>()

    val activitiesLiveData: LiveData<HashMap<Int, List<DailyActivityItem>>> get() = activitiesMutable
    val labelLiveData: LiveData<String> get() = labelMutable
    val errorLiveData: LiveData<Event<Pair<Int, Throwable>>> get() = errorMutable
    val itemLiveData: LiveData<Event<DocumentTarget>> get() = itemMutableLiveData
    val navigationLiveData: LiveData<Event<Int>> get() = navigationMutable

    fun loadActivities() {
        itineraryDisposable?.dispose()
        // Once the itinerary is available, zip fetches the activities map and the logo in
        // parallel; if either one fails, the whole chain reports the error.
        itineraryHolder.getOrLoadItinerary()
            .flatMap {
                Single.zip(
                    directoriesRepository.getDailyActivityMapAsync(it),
                    galsatiaRepository.loadLogoImage(it.id),
                    io.reactivex.functions.BiFunction<HashMap<Int, List<DailyActivityItem>>, AutoOpeningResult<Asset>, HashMap<Int, List<DailyActivityItem>>> { activities, image ->
                        // Items without an image of their own get the logo image
                        activities.entries.forEach { entry ->
                            entry.value.map { dailyActivityItem ->
                                if (!dailyActivityItem.hasImage) {
                                    // apply changes the item in place, so the map returned below
                                    // already carries the logo path. When the logo result has no
                                    // value, the path becomes an empty string, but hasImage is
                                    // still set.
                                    dailyActivityItem.apply {
                                        imagePath = image.value?.url ?: ""
                                        hasImage = true
                                    }
                                }
                                else {
                                    dailyActivityItem
                                }
                            }
                        }
                        activities
                    }
                )
            }
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe(
                { activities -> activitiesMutable.postValue(activities) },
                { e -> errorMutable.postValue(Event(ResourceIdsPrimary.GENERIC_ERROR to e)) }
            ).let {
                itineraryDisposable = it
            }
    }

    fun loadScreenLabel(screenType: ScreenType) {
        // Disposing first stops an older label request from overwriting the label that this call
        // loads.
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository.loadScreenItinerary(screenType)
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe(
                { response -> response.value?.let { labelMutable.postValue(it) } },
                { e -> errorMutable.postValue(Event(ResourceIdsPrimary.GENERIC_ERROR to e)) }
            )
    }

    fun loadItem(activityItem: DailyActivityItem) {
        itemDisposable?.dispose()
        // The item is paired with its loaded buttons, and createTargetForGroup is called on that
        // pair in the success handler.
        directoriesRepository.loadButtonsAsync(activityItem.id, DirectoryType.TYPE_DAILY_ACTIVITY, activityItem.itineraryId)
            .map { Pair(activityItem, it) }
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe(
                { it.createTargetForGroup().apply { itemMutableLiveData.postValue(Event(this)) } },
                { e -> errorMutable.postValue(Event(ResourceIdsPrimary.GENERIC_ERROR to e)) }
            ).let {
                itemDisposable = it
            }
    }

    /**
     * Reads the last posted map synchronously, so it returns null before the first successful load
     * or when the day key is absent.
     */
    fun getActivitiesForDay(day: Int) = activitiesLiveData.value.let { it?.get(day) }

    /**
     * Only forwards to trackLabel. By default, the label function yields null and no itinerary id
     * is passed.
     */
    fun fetchDailyActivity(activityId: Int, day: Int, label: (Itinerary) -> String? = { null }, itinId: Long? = null) {
        directoriesRepository.trackLabel(activityId, day, label, itinId)
    }

    fun navigateForward() {
        // This sets value directly instead of posting it, so it must be called on the main thread,
        // as LiveData requires.
        navigationMutable.value = Event(
            2
        )
    }

    fun navigateBack() {
        navigationMutable.value = Event(
            1
        )
    }

    /**
     * Disposing here stops pending requests from posting into LiveData after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        itineraryDisposable?.dispose()
        screenDisposable?.dispose()
        itemDisposable?.dispose()
        super.onCleared()
    }
}
