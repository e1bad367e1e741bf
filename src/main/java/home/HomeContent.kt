package home

import app.db.Itinerary
import app.db.MenuButton
import app.res.ResourceIdsPrimary
import java.util.Locale

/**
 * What the home screen's header shows for the current itinerary: its menu [items], the
 * [itinerary], its [settings] and the date range the [timer] counts to (a stay's dates; null
 * counts to the itinerary's own departure and return).
 */
data class HomeContent(
    val items: List<MenuButton>,
    val itinerary: Itinerary,
    val settings: Settings?,
    val timer: Pair<Long, Long>?,
) {
    /** The itinerary's language, which its title is written in. */
    data class Settings(val locale: Locale)
}

/** A nested itinerary goes back to the carousel of the itineraries it is nested with. */
val Itinerary.isBackEnabled: Boolean get() = currentNestingConfiguration != null

/** A public itinerary shows its full content only once a passcode is added (the passcode header says so). */
val Itinerary.restriction: Int? get() = if (allowPasscodeEntry == true) ResourceIdsPrimary.passcodeHeader else null

/** The destination, or the traveller's name when there is none, capitalised for the locale. */
fun Itinerary.titleFor(locale: Locale?): String? =
    (destination ?: travelerName)?.replaceFirstChar { it.titlecase(locale ?: Locale.getDefault()) }
