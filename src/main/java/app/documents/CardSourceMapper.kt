/*
 * Used as the flatMap function for each itinerary and name pair. It looks up the itinerary's
 * background and logo assets and combines them through CardZipper into one carousel card.
 */
package app.documents

import app.api.contract.Asset
import app.db.Itinerary
import itinerary.CarouselItinerary
import io.reactivex.Observable
import io.reactivex.Single

class CardSourceMapper(
	private val repository: CardRepository
) : (Pair<Itinerary, String?>) -> Observable<CarouselItinerary> {

	override fun invoke(p1: Pair<Itinerary, String?>) = p1.run {
		// zip emits only after both lookups succeed; an error from either one fails this card's
		// stream.
		Single.zip(
			repository.galsatiaDatabase.assetDao.getAssetSingleByType(first.id, Asset.AssetType.BACKGROUND_IMAGE),
			repository.galsatiaDatabase.assetDao.getAssetSingleByType(first.id, Asset.AssetType.LOGO_IMAGE),
			CardZipper(first, second)
		)
	}.toObservable()
}
