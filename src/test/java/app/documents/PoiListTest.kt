/*
 * Checks the pure functions that turn Feature2 points of interest into list rows and icon filter
 * entries, with no Android set-up. toPoiRows attaches a distance measured from an optional user
 * position, formatDistance writes a metre value in a unit, sortPoiRows orders the rows, and
 * buildPoiListItems builds one entry per icon id. poi fills every Feature2 field that the tests do
 * not vary with fixed values.
 */
package app.documents

import app.itinerary.Feature2
import app.itinerary.Feature2.PoiType
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class PoiListTest {

    /**
     * The description is "About " plus the label, and the icon path is built from iconId, so Pena
     * Palace's row reads "About Pena Palace".
     */
    private fun poi(id: Long, label: String, iconId: Int, iconLabel: String?, lat: Double, lng: Double, type: PoiType = PoiType.POI) =
        Feature2(id, lat, lng, label, "Portugal", null, null, iconId, iconLabel, 0L, "About $label", null, "icons/$iconId.png", null, type = type)

    private val belem = poi(31, "Belém Tower", 10, "Sights", 38.6916, -9.2160)
    private val pena = poi(32, "Pena Palace", 10, "Sights", 38.7876, -9.3906)
    private val piedade = poi(33, "Ponta da Piedade", 11, "Nature", 37.0806, -8.6690)

    /**
     * A US default locale makes the decimal separator a dot, as in "2.5 km".
     */
    @Before
    fun locale() = Locale.setDefault(Locale.US)

    @Test
    fun poiRowsCarryDistancesFromTheUserAndListTheCommonestIconFirst() {
        // The user stands exactly at Belém Tower, so its distance is "<1 m". Icon 10 has two
        // points and icon 11 has one, so both icon-10 rows come before Ponta da Piedade.
        val rows = sortPoiRows(toPoiRows(listOf(piedade, pena, belem), LatLng(38.6916, -9.2160), DistanceUnit.KILOMETERS))

        assertEquals(listOf("Belém Tower", "Pena Palace", "Ponta da Piedade"), rows.map { it.title })
        assertEquals(listOf("<1 m", "19 km", "186 km"), rows.map { it.distanceBasedOnUnit })
        assertEquals("About Pena Palace", rows[1].description)
    }

    @Test
    fun withoutAUserLocationRowsHaveNoDistance() {
        val row = toPoiRows(listOf(pena), null, DistanceUnit.MILES).single()

        assertEquals(null, row.distance)
        assertEquals("—", row.distanceBasedOnUnit)
    }

    @Test
    fun distancesAreWrittenInTheChosenUnitUpToTheirCaps() {
        // 999 m stays in metres and 2 500 m becomes 2.5 km, while 600 000 m is above the cap and
        // shows as ">500 km". 1 000 m is 1000/0.3048 ≈ 3280.8, written as 3281 ft. 10 000 m is
        // 10000/1609.344 ≈ 6.21, written as 6.2 mi. A negative distance gives an empty string.
        assertEquals("999 m", formatDistance(999.0, DistanceUnit.KILOMETERS))
        assertEquals("2.5 km", formatDistance(2_500.0, DistanceUnit.KILOMETERS))
        assertEquals(">500 km", formatDistance(600_000.0, DistanceUnit.KILOMETERS))
        assertEquals("3281 ft", formatDistance(1_000.0, DistanceUnit.MILES))
        assertEquals("6.2 mi", formatDistance(10_000.0, DistanceUnit.MILES))
        assertEquals("", formatDistance(-1.0, DistanceUnit.MILES))
    }

    @Test
    fun tracksLeadTheIconListAndAreSelectedByTheChosenTracks() {
        val track = poi(40, "Coastal walk", 11, "Walks", 37.08, -8.67, PoiType.TRACK)

        // selectedTypes holds icon ids, while the track is chosen through selectedPoiObjects.
        val icons = buildPoiListItems(listOf(belem, piedade, track), selectedTypes = listOf(10), selectedPoiObjects = listOf(track))

        // The track and Ponta da Piedade share icon 11: the track's entry stands, labelled "Walks".
        assertEquals(listOf(11, 10), icons.map { it.id })
        assertEquals("Walks", icons[0].label)
        // Both entries are selected: icon 11 through the chosen track, icon 10 through
        // selectedTypes.
        assertEquals(listOf(true, true), icons.map { it.isSelected })
        assertEquals(PoiType.TRACK, icons[0].type)
    }
}
