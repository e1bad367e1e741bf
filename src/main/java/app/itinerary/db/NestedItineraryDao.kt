/*
 * Declares Room queries over DbNestedItinerary rows, which pair an itineraryId with a
 * nestedItineraryId and a locationId. A helper looks one row up by location id lazily inside a
 * Single and wraps the result, which may be null, in an AutoOpeningResult.
 */
package app.itinerary.db

import androidx.room.Dao
import androidx.room.Query
import app.asset.BaseDao
import pm.AutoOpeningResult
import io.reactivex.Single
import model.ForecastEntry

@Dao
interface NestedItineraryDao : BaseDao<ForecastEntry> {
    @Query("SELECT nestedItineraryId FROM DbNestedItinerary WHERE itineraryId =?")
    fun getNestedItineraryIds(itineraryId: Long): Single<List<Long>>

    @Query(
        "SELECT CAST(CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS BIT) FROM DbNestedItinerary WHERE nestedItineraryId =? AND itineraryId != ?"
    )
    /**
     * True when the nested id is recorded under any itinerary other than itineraryId. Example:
     * with only the row (itineraryId 5, nestedItineraryId 9), isNested(9, 5) is false and
     * isNested(9, 7) is true.
     */
    fun isNested(nestedItineraryId: Long, itineraryId: Long): Boolean

    @Query(
        "SELECT * FROM DbNestedItinerary WHERE nestedItineraryId = ?" +
        " LIMIT 1"
    )
    fun getNestedItineraryByNestedId(nestedItineraryId: Long): Single<List<ForecastEntry>>

    @Query(
        "SELECT * FROM DbNestedItinerary WHERE locationId =?"
    )
    fun getNestedItineraryByLocationId(locationId: Long): ForecastEntry?

    @Query(
        "SELECT * FROM DbNestedItinerary WHERE itineraryId =?"
    )
    fun getNestedItinerariesByItinerary(itineraryId: Long): MutableList<ForecastEntry>

    fun findNestedItinerary(locationId: Long?): Single<AutoOpeningResult<ForecastEntry>> {
        // fromCallable defers the lookup until subscription. A null locationId skips the query and
        // yields an AutoOpeningResult holding null.
        return Single.fromCallable { findNestedItineraryOrNull(locationId, this) }
    }

    private fun findNestedItineraryOrNull(locationId: Long?, dao: NestedItineraryDao): AutoOpeningResult<ForecastEntry> {
        val result = if (locationId != null) {
            dao.getNestedItineraryByLocationId(locationId)
        } else null
        return AutoOpeningResult(result)
    }
}
