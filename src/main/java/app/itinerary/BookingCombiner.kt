/*
 * Builds one HotelInfo from an asset, a location, operator info and a list, as an RxJava four-way
 * combiner. The itinerary given at construction supplies the id and the long description.
 */
package app.itinerary

import app.db.Itinerary
import app.db.Location2
import app.db.DbOperatorInfo
import app.api.contract.Asset
import hotelinfo.HotelInfo
import io.reactivex.functions.Function4
import pm.AutoOpeningResult

class BookingCombiner(private val itinerary: Itinerary) :
    Function4<AutoOpeningResult<Asset?>,
        AutoOpeningResult<Location2?>,
        AutoOpeningResult<DbOperatorInfo?>,
        List<Any>,
        HotelInfo> {
  /**
   * Only missing operator info is fatal: a null t3.value throws. A null asset or location just
   * leaves localPath or the location id null, and t4 is passed through unchanged.
   */
  override fun apply(t1: AutoOpeningResult<Asset?>,
                 t2: AutoOpeningResult<Location2?>,
                 t3: AutoOpeningResult<DbOperatorInfo?>,
                 t4: List<Any>) =
    t3.value?.let { operatorInfo ->
      t1.value.let { asset ->
        t2.value.let { location ->
          HotelInfo(itinerary.id, asset?.localPath,
            location?.id, operatorInfo.intro, operatorInfo.address,
            operatorInfo.phoneNumber, operatorInfo.email, operatorInfo.website,
            operatorInfo.facebookUrl, operatorInfo.twitterUrl,
            operatorInfo.instagramUrl, t4, itinerary.longDescription)
        }
      }
    } ?: throw Exception("Operator info is null")
}
