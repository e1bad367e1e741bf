/*
 * Each value is the constant's ordinal plus one, so values run from 1 to 7.
 */
package app.db

/** A day of the week, numbered as in ISO-8601 (Monday is 1). */
enum class Weekday(val value: Int) {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7)
}
