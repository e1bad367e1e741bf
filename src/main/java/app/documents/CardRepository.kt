/*
 * Builds carousel cards and live itinerary lists from the local database. loadCardsFor gets a list
 * of itinerary and friendly-name pairs from loadItineraryWithNeighbours. It then runs each pair
 * through CardSourceMapper, which zips the pair's asset lookups into a CarouselItinerary.
 * flowOfItineraries wraps the location table's observable stream in ItineraryFlow, whose emitter
 * calls back into resolveItineraries. resolveItineraries is shared by that path and by
 * findItineraries.
 */
package app.documents

import app.asset.CurrentItineraryData
import app.db.Itinerary
import app.db.Location2
import itinerary.CarouselItinerary
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class CardRepository(val galsatiaDatabase: GalsatiaDatabase) {
	/**
	 * Each pair becomes a one-item Observable, and toList collects the results back into a single
	 * list.
	 */
	fun loadCardsFor(currentItinerary: Itinerary): Single<List<CarouselItinerary>> =
		loadItineraryWithNeighbours(currentItinerary)
			.flatMap { Observable.fromIterable(it).flatMap(CardSourceMapper(this)).toList() }

	/**
	 * Null when there is no operator info row for the id, or when that row has no friendly name.
	 */
	fun friendlyName(id: Long) = galsatiaDatabase.operatorInfoBatchDao.findOperatorInfoById(id)?.friendlyName

	// Nested itineraries first, followed by the parent paired with its friendly name.
	fun loadItineraryWithNeighbours(itinerary: Itinerary): Single<List<Pair<Itinerary, String?>>> =
		if (itinerary.currentNestingConfiguration != null) {
			// A nested itinerary shows its parent's group, so the nesting record is resolved
			// first; if no parent is found, no cards are produced. For example, a parent P with
			// children [A, B] gives [(B, null), (A, null), (P, name)].
			findItineraryById(itinerary.currentNestingConfiguration)
				?.let {
					friendlyName(it.id).let { name ->
						findItineraries(it.id).reversed().map { p -> p to null } + (it to name)
					}
				} ?: emptyList()
		} else {
			// Unlike the nested branch, a top-level itinerary with no children yields an empty
			// list rather than just itself.
			findItineraries(itinerary.id).run {
				val name = friendlyName(itinerary.id)
				if (isNotEmpty()) reversed().map { it to null } + (itinerary to name) else emptyList()
			}
		}
			.let { Single.just(it) }

	/**
	 * The id is used as a location id for the nesting lookup. Null if either the nesting record or
	 * the itinerary is missing.
	 */
	fun findItineraryById(id: Long) =
		galsatiaDatabase.nestedItineraryDao.getNestedItineraryByLocationId(id)?.let { galsatiaDatabase.itineraryDao.getItinerary(it.itineraryId) }

	fun flowOfItineraries(limit: Int?): Flow<List<CurrentItineraryData>> =
		galsatiaDatabase.locationDao.observeAll().let { flow ->
			ItineraryFlow(flow, this, limit)
		}

	fun findItineraries(id: Long, limit: Int? = null) =
		resolveItineraries(galsatiaDatabase.locationDao.getLocationsByItinerary(id), id, limit)

	/**
	 * Nesting records are taken from the given locations first, in location order, and then topped
	 * up from the itinerary's own records. The result is truncated to limit, and records whose
	 * itinerary row is missing are dropped.
	 */
	fun resolveItineraries(locations: List<Location2>, id: Long, limit: Int?): List<Itinerary> {
		var filtered = locations.map(Location2::id)
		// Truncates only when a limit is given; a negative limit makes take throw.
		limit?.let(filtered::take)?.also { filtered = it }
		var forecasts = filtered
			.mapNotNull(galsatiaDatabase.nestedItineraryDao::getNestedItineraryByLocationId)
		// Top up with the remaining entries when the known locations don't fill the limit.
		if (limit == null || forecasts.size < limit) {
			// Records whose location is already in filtered are excluded, so a location counted
			// above is not added twice. For example, with limit 3 and locations [L1..L5], filtered
			// is [L1, L2, L3]; if only L1 has a record, the top-up may add records at L4 or L5.
			val additional = galsatiaDatabase.nestedItineraryDao.getNestedItinerariesByItinerary(id)
				.filterNot { filtered.contains(it.locationId) }
			forecasts = forecasts + additional
		}
		return forecasts
			.let { entries -> limit?.let(entries::take) ?: entries }
			.mapNotNull { galsatiaDatabase.itineraryDao.getItinerary(it.nestedItineraryId) }
	}
}
