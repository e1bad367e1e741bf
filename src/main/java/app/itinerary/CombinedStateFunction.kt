package app.itinerary

import app.documents.DistanceUnit
import app.poi.PoiListData
import io.reactivex.functions.Function7
import pm.a_2

class CombinedStateFunction :
    Function7<List<Any>,
        List<Any>,
        a_2<Long?>,
        a_2<List<Long>?>,
        a_2<List<Long>?>,
        Long,
        DistanceUnit,
        PoiListData> {
  /**
   * A negative t6 means no sync time and becomes null. For example, -1 gives null, while 0 and
   * above are kept.
   */
  override fun apply(
    t1: List<Any>,
    t2: List<Any>,
    t3: a_2<Long?>,
    t4: a_2<List<Long>?>,
    t5: a_2<List<Long>?>,
    t6: Long,
    t7: DistanceUnit
  ) =
    PoiListData(
      nearby = t1,
      recommended = t2,
      mostPopularPoiId = t3.b(),
      recentlySelectedPoiIds = t4.b(),
      selectedPoiIds = t5.b(),
      syncTimestamp = if (t6 < 0) null else t6,
      distanceUnit = t7)
}
