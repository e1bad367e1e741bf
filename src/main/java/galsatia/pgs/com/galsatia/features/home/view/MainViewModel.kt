package galsatia.pgs.com.galsatia.features.home.view

import home.HomeContent
import app.itinerary2.ItineraryData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.utils.Event
import app.events.ItineraryRefreshEvent
import resources.R

class MainViewModel {

    /* *********************************
       Inner classes
     **********************************/

    object UnitBundleConsumer : (Unit) -> Unit {

        override fun invoke(p: Unit) {
        }

    }

    object UnitResultConsumer : (Unit) -> Unit {

        override fun invoke(p: Unit) {
        }

    }

    object UnitDiscardAction : () -> Unit {

        override fun invoke() {}

    }

    class FlowCollectBundler(private val upstream: Flow<HomeContent>) : Flow<DataState> {
        override suspend fun collect(collector: FlowCollector<DataState>) {
          upstream.collect(StateMappingCollector(collector))
        }

        class StateMappingCollector(private val downstream: FlowCollector<DataState>) : FlowCollector<HomeContent> {
            override suspend fun emit(value: HomeContent) {
                downstream.emit(
                    DataState.DataLoaded(
                        value,
                        value.items.isNotEmpty() && value.itinerary.restriction == null,
                        value.itinerary.titleFor(value.settings?.locale)
                    )
                )
            }
        }

    }

    class LongTriggerAction(private val action: () -> Unit) : (Long?) -> Unit {

        /**
         * The Long value is ignored, so any value, null included, triggers the action.
         */
        override fun invoke(ignore: Long?) {
            action()
        }
    }

    // Combines the loaded itinerary with the (pair, documents, flag) triple.
    class LoadedDataMapper(private val itineraryData: ItineraryData, private val model: MainViewModel) :
            (Triple<Pair<*, *>, List<*>, Boolean>) -> LoadedData {

        override fun invoke(it: Triple<Pair<*, *>, List<*>, Boolean>): LoadedData {
            // Compact mode is read from preferences when the triple is mapped, not when the result
            // is handled.
            return LoadedData(itineraryData, it.first, it.second, it.third, model.appPreferences.isCompactMode)
        }
    }

    class LoadedDataHandler(
        private val updateSelection: Boolean,
        private val model: MainViewModel,
        private val isModifiable: Boolean
    ) : (LoadedData) -> Unit {

        override fun invoke(loaded: LoadedData) {
            val (itineraryData, pair, documents, isCached, isCompactMode) = loaded
            // The id is saved whenever the selection updates; loading into the model also needs
            // isModifiable.
            if (updateSelection) {
                model.galsatiaRepository.saveItinerary(itineraryData.itinerary.id)
                if (isModifiable) {
                    model.loadItineraryFromModel(itineraryData.itinerary)
                }
            }
            val menuItems = model.buildMenuItems(itineraryData, pair)
            // The menu count is posted before the home state.
            if (model.galsatiaRepository.isMenuCounterEnabled()) {
                model.dialogEventsLive.postValue(
                    MenuState.ItemsCount(menuItems.size, model.galsatiaRepository.getMenuCounterThreshold())
                )
            }
            val liveData = model.homeStateLiveData
            // Documents drive both the indicator and showDocuments; without them the empty state
            // follows isEmptyStateEnabled.
            val state = if (documents.isNotEmpty()) {
                model.documentsIndicator.show()
                HomeState(
                    itineraryData = itineraryData,
                    menuItems = menuItems,
                    documents = documents,
                    showDocuments = true,
                    branding = itineraryData.branding,
                    isCached = isCached,
                    isCompactMode = isCompactMode
                )
            } else {
                model.documentsIndicator.hide()
                HomeState(
                    itineraryData = itineraryData,
                    menuItems = menuItems,
                    showEmptyState = model.isEmptyStateEnabled,
                    branding = itineraryData.branding,
                    isCached = isCached,
                    isCompactMode = isCompactMode
                )
            }
            liveData.postValue(state)
        }
    }

    // Handles itinerary data after a refresh and reports failed refreshes as alerts.
    class ItineraryLoadHandler(
        private val event: ItineraryRefreshEvent,
        private val model: MainViewModel,
        private val isModifiable: Boolean
    ) : (ItineraryData) -> Unit {

        override fun invoke(result: ItineraryData) {
            // Events for another itinerary are ignored; a nested itinerary also matches when its
            // nesting id equals the event's nesting id.
            if (result.itinerary.id != event.itineraryId &&
                (!result.itinerary.isNested || result.nesting?.id != event.nestingId)) {
                return
            }
            // isNewlyLogged is cleared after the first matching refresh, so loadItineraryFromModel
            // runs once per login, while loadMainItineraryDefaults runs on every matching refCode
            // event.
            if (event.refCode) {
                if (model.isNewlyLogged) {
                    if (isModifiable) {
                        model.loadItineraryFromModel(result.itinerary)
                    }
                    model.isNewlyLogged = false
                }
            model.loadMainItineraryDefaults(isModifiable = isModifiable)
            } else {
                // 404 and 410 both map to tripNotFound; any other code, or none, gives a null
                // message, yet an alert is still posted with the code text ("null" when absent).
                val errorMessage = when {
                    event.errorCode != null && event.errorCode == 404 -> R.string.tripNotFound
                    event.errorCode != null && event.errorCode == 410 -> R.string.tripNotFound
                    else -> null
                }
                model.alertsLiveData.postValue(Event(errorMessage to Exception(event.errorCode.toString())))
            }
        }
    }

}
