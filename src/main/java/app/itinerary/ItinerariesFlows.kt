package app.itinerary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

/*
 * The itineraries list's flows, from ItineraryRepository: they build ItinerariesViewModel's state,
 * so they stand apart from the repository and come into the build with that view model.
 */

/** Every itinerary of this device and of the account, for the itineraries screen. */
fun ItineraryRepository.observeProfileChanges(): Flow<ItinerariesViewModel.ItinerariesState> =
    ItineraryFlowMapper(itinerarySync.observeSyncState(), this)

/** The drawer's list: the current itinerary, the others by date and the account's, at most eight. */
fun ItineraryRepository.observeSettingsChanges(): Flow<ItinerariesViewModel.ItinerariesState> =
    SegmentFlowMapper(itinerarySync.observeSyncState(), this)

class ItineraryFlowMapper(
    private val upstream: Flow<ItinerariesData>,
    private val repository: ItineraryRepository
) : Flow<ItinerariesViewModel.ItinerariesState> {
    override suspend fun collect(collector: FlowCollector<ItinerariesViewModel.ItinerariesState>) {
        upstream.collect(
            ItineraryCollector(
                collector,
                repository
            )
        )
    }
}

class ItineraryCollector(
    private val collector: FlowCollector<ItinerariesViewModel.ItinerariesState>,
    private val repository: ItineraryRepository
) : FlowCollector<ItinerariesData> {
    override suspend fun emit(value: ItinerariesData) {
        // Only the first current itinerary is built with the flag set to true; the rest get
        // false.
        val list = value.itineraries.currentItineraries.mapIndexed { index, t ->
            repository.toItineraryListItem(
                t,
                index == 0
            )
        }
        // Auth itineraries always follow the current ones, and the device id is read again for
        // each item.
        val otherItineraries =
            value.itineraries.authItineraries.map { it.toItineraryItem(logging.LogUtilsProvider()) }
        collector.emit(
            ItinerariesViewModel.ItinerariesState(
                list + otherItineraries,
                value.userCanManageItineraries,
                value.userIsAuthenticated
            )
        )
    }
}


class SegmentFlowMapper(
    private val upstream: Flow<ItinerariesData>,
    private val repository: ItineraryRepository
) : Flow<ItinerariesViewModel.ItinerariesState> {
    override suspend fun collect(collector: FlowCollector<ItinerariesViewModel.ItinerariesState>) {
        upstream.collect(
            SegmentCollector(
                collector,
                repository
            )
        )
    }
}

class SegmentCollector(
    private val collector: FlowCollector<ItinerariesViewModel.ItinerariesState>,
    private val repository: ItineraryRepository
) : FlowCollector<ItinerariesData> {
    override suspend fun emit(value: ItinerariesData) {
        val list = value.itineraries.currentItineraries.mapIndexed { index, t ->
            if (index == 0) {
                // The leading item is kept only when it is not the one named by
                // currentItineraryRefCode. It is then followed by the dated other itineraries,
                // with that ref code filtered out.
                if (value.currentItineraryRefCode != t.itinerary.refNumber) {
                    val currentItem = repository.toItineraryListItem(t)
                    val scheduledItems = value.itineraries.otherItineraries.filter {
                        it.itinerary.refNumber != value.currentItineraryRefCode
                    }.map { m ->
                        repository.toItineraryListItem(
                            m,
                            date = m.itinerary.departureDate
                        )
                    }
                    listOf(
                        currentItem
                    ) + scheduledItems
                } else {
                    // Otherwise the leading item is not added itself. It is replaced by every
                    // other itinerary, each carrying its date.
                    value.itineraries.otherItineraries.map { m ->
                        repository.toItineraryListItem(
                            m,
                            date = m.itinerary.departureDate
                        )
                    }
                }
            } else {
                listOf(repository.toItineraryListItem(t))
            }
        }.flatten().toMutableList<galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel>()
        // Auth itineraries are added after the flattened list, so they are the first to be cut
        // by take(8).
        list.addAll(value.itineraries.authItineraries.map { it.toItineraryItem(logging.LogUtilsProvider()) })
        collector.emit(
            ItinerariesViewModel.ItinerariesState(
                list.take(8),
                value.userCanManageItineraries,
                value.userIsAuthenticated
            )
        )
    }
}
