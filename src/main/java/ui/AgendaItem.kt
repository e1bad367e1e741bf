/*
 * Holds one agenda row. The weekdays it applies to are a bit mask, which weekdaysMask builds from
 * day names and occursOn reads back by day number.
 */
package ui

/**
 * A directory of an itinerary, or an entry of one (entityType says which: "directory",
 * "voucher", …); children point at their parent by parentId.
 */
data class AgendaItem(
    val backendDirectoryId: Long,
    val title: String,
    val description: String,
    val type: String?,
    val itineraryId: Long,
    val level: Int,
    val backgroundImageId: Long?,
    val backgroundImage: String?,
    val videoId: Long?,
    val video: String?,
    val parentId: Long?,
    val weekdaysRestriction: Int,
    val position: Int,
    val entityType: String,
    val lastUpdate: Long
) {
    /** A weekdaysRestriction of 0 means every day; otherwise bit (weekday - 1) marks a day, Monday = 1. */
    fun occursOn(weekday: Int): Boolean = weekdaysRestriction == 0 || weekdaysRestriction and (1 shl (weekday - 1)) != 0

    /**
     * For example, ["monday", "wednesday"] sets bits 0 and 2, giving mask 5, and occursOn(3) then
     * tests bit 2 and returns true. An empty list gives 0, which occursOn reads as every day. An
     * unknown name makes valueOf throw IllegalArgumentException.
     */
    companion object {
        /** The mask of the backend's weekday names ("monday", …). */
        fun weekdaysMask(days: List<String>): Int =
            days.fold(0) { mask, day -> mask or (1 shl java.time.DayOfWeek.valueOf(day.uppercase()).ordinal) }
    }
}
