package app.itinerary

import app.db.Itinerary
import app.db.Location2
import app.db.OperatorInfo
import app.api.contract.Asset
import hotelinfo.HotelInfo
import io.reactivex.functions.Function4
import pm.a_2

class BookingCombiner(private val itinerary: Itinerary) :
    Function4<a_2<Asset?>,
        a_2<Location2?>,
        a_2<OperatorInfo?>,
        List<Any>,
        HotelInfo> {
  /**
   * Operator info is required, and without it an exception is thrown. A missing asset or location
   * only leaves the logo path or location id null. t4 is passed on unchanged.
   */
  override fun apply(t1: a_2<Asset?>,
                 t2: a_2<Location2?>,
                 t3: a_2<OperatorInfo?>,
                 t4: List<Any>) =
    t3.b()?.let { operatorInfo ->
      t1.b().let { asset ->
        t2.b().let { location ->
          HotelInfo(itinerary.id, asset?.logoImagePath,
            location?.id, operatorInfo.intro, operatorInfo.address,
            operatorInfo.phoneNumber, operatorInfo.email, operatorInfo.website,
            operatorInfo.facebookUrl, operatorInfo.twitterUrl,
            operatorInfo.instagramUrl, t4, itinerary.hotelInfoOptions)
        }
      }
    } ?: throw Exception("Operator info is null")
}
