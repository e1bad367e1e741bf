/*
 * Maps a network daily response onto a database daily row, adding the position, image asset id and
 * itinerary id that the response lacks.
 */
package app.itinerary4

import app.db.DbDaily
import galsatia.pgs.com.galsatia.components.network.model.DailyResponse

object DailyFactory {
    fun buildDailyFromResponse(
        dailyResponse: DailyResponse,
        index: Int,
        imageAssetId: Long?,
        itineraryId: Long,
    ): DbDaily {
        val dailyEntity = DbDaily(
            dailyResponse.id,
            dailyResponse.day,
            index,
            dailyResponse.headline,
            dailyResponse.shortInformation,
            dailyResponse.hideDayInfo,
            dailyResponse.photoNode?.effectiveId ?: -1L,
            imageAssetId,
            itineraryId,
            dailyResponse.locationResponse?.id,
        )
        return dailyEntity
    }
}
