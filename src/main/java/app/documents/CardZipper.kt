/*
 * Combines two asset lookup results into a CarouselItinerary. The first argument must be the
 * background and the second the logo, matching the zip order in CardSourceMapper.
 */
package app.documents

import app.api.contract.Asset
import app.db.Itinerary
import itinerary.CarouselItinerary
import pm.AutoOpeningResult
import io.reactivex.functions.BiFunction

class CardZipper(
	private val itinerary: Itinerary,
	private val friendlyName: String?
) : BiFunction<AutoOpeningResult<Asset?>, AutoOpeningResult<Asset?>, CarouselItinerary> {
	/**
	 * An absent asset leaves its path null.
	 */
	override fun apply(t: AutoOpeningResult<Asset?>, u: AutoOpeningResult<Asset?>) =
		CarouselItinerary(
			itinerary, friendlyName,
			t.value?.localPath, u.value?.localPath
		)
}
