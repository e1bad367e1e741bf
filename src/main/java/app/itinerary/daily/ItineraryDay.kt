/*
 * Gathers one day of an itinerary into a Serializable value built from an Itinerary row and a
 * DbDaily row. Only the values read from those rows are kept as fields, while photo, thumbnail and
 * forecast start null and stay mutable.
 */
package app.itinerary.daily

import app.api.contract.Asset
import app.db.DbDaily
import app.db.Itinerary
import app.db.Location2
import java.io.Serializable
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import galsatia.pgs.com.galsatia.utils.TimeMath

class ItineraryDay(
    itinerary: Itinerary,
    dbDaily: DbDaily,
    val meta: Location2?,
    val parentId: Long?,
    buttonDbs: List<Any>,
    dbDailyDocuments: List<Any>
) : Serializable {

    val dailyId = dbDaily.id
    val buttons = buttonDbs

    var photo: Asset? = null
    var thumbnail: Asset? = null

    var forecast: WeatherForecast? = null

    val documents = dbDailyDocuments

    val dayNumber = dbDaily.day
    val orderIndex = dbDaily.position
    val itineraryId = itinerary.id

    /**
     * Computed once at construction from the day number and the whole itinerary.
     */
    val dayText: String = TimeMath.getDayForDaily(dayNumber, itinerary)
    val name: String? = dbDaily.headline
    val description: String? = dbDaily.shortInformation
    val highlighted = dbDaily.hideDayInfo
}
