/*
 * A cold Flow: each collect starts its own collection of the location flow and forwards every
 * emission through a new ItineraryEmitter.
 */
package app.documents

import app.asset.CurrentItineraryData
import app.db.Location2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItineraryFlow(
	private val flow: Flow<List<Location2>>,
	private val repository: CardRepository,
	private val limit: Int?
) : Flow<List<CurrentItineraryData>> {
	override suspend fun collect(collector: FlowCollector<List<CurrentItineraryData>>) =
		flow.collect(ItineraryEmitter(collector, repository, limit))
}
