/*
 * Merges seven streams into one PoiListData. Two untyped lists are narrowed by type, and the
 * optional selections are unwrapped from their results.
 */
package app.itinerary

import app.documents.DistanceUnit
import app.poi.PoiListData
import io.reactivex.functions.Function7
import pm.AutoOpeningResult

/**
 * Items in t1 or t2 that are not Feature2 or LocationData are dropped silently by
 * filterIsInstance. Selected icon ids are narrowed from Long to Int.
 */
class CombinedStateFunction :
    Function7<List<Any>,
        List<Any>,
        AutoOpeningResult<Long?>,
        AutoOpeningResult<List<Long>?>,
        AutoOpeningResult<List<Long>?>,
        Long,
        DistanceUnit,
        PoiListData> {
  /**
   * A negative t6 means no location chosen and becomes null. For example, -1 gives null, while 0 and
   * above are kept.
   */
  override fun apply(
    t1: List<Any>,
    t2: List<Any>,
    t3: AutoOpeningResult<Long?>,
    t4: AutoOpeningResult<List<Long>?>,
    t5: AutoOpeningResult<List<Long>?>,
    t6: Long,
    t7: DistanceUnit
  ) =
    PoiListData(
      pois = t1.filterIsInstance<app.itinerary.Feature2>(),
      locations = t2.filterIsInstance<app.poi.LocationData>(),
      dailyLocationId = t3.value,
      selectedPoiIconIds = t4.value?.map { it.toInt() },
      selectedPoiObjectIds = t5.value,
      selectedLocationId = if (t6 < 0) null else t6,
      distanceUnit = t7)
}
