/*
 * Maps each notification trigger to the number stored for it.
 */
package app.db

/** What raises a notification; stored in notification.type as [value]. */
enum class ItineraryType(val value: Int) {
    GPS(0),
    TIME(1),
    OVERLAY(2),
    FORCE_UPDATE(3),
    FLIGHTS(4),
    AUTOOPENING(5),
    NOTIFY(6);

    companion object {
        /**
         * first throws NoSuchElementException for an unlisted number such as 7; nothing falls
         * back.
         */
        fun fromValue(value: Int): ItineraryType = entries.first { it.value == value }
    }
}
