/*
 * Turns each emitted list of locations into a list of CurrentItineraryData. The first location's
 * itineraryId is used as the owner for resolveItineraries' top-up step.
 */
package app.documents

import app.asset.CurrentItineraryData
import app.db.Location2
import kotlinx.coroutines.flow.FlowCollector

class ItineraryEmitter(
	private val collector: FlowCollector<List<CurrentItineraryData>>,
	private val repository: CardRepository,
	private val limit: Int?
) : FlowCollector<List<Location2>> {
	/**
	 * An empty list emits an empty result without querying the database.
	 */
	override suspend fun emit(value: List<Location2>) {
		collector.emit(
			if (value.isNotEmpty())
				repository.resolveItineraries(value, value.first().itineraryId, limit)
					.map(::CurrentItineraryData)
			else emptyList()
		)
	}
}
