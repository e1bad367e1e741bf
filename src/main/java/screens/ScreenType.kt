/*
 * Lists the screens by constant. Because key is the constant's name, renaming a constant changes
 * the key its stored label is found under.
 */
package screens

/** The app's screens whose titles an itinerary may name (its screen labels, stored per screen [key]). */
enum class ScreenType {
    SUMMARY,
    DAILY,
    ACCOMMODATION,
    GALLERY,
    FLIGHTS,
    WEATHER,
    MESSAGING,
    DONOTDISTURB,
    HOTEL_INFO,
    ACTIVITIES,
    DIRECTORY,
    VOUCHERS,
    TRAVEL_DOCUMENTS,
    DESTINATION_DOCUMENTS;

    /** The screen's key in the itinerary's screen labels. */
    val key: String get() = name
}
