/*
 * Each anchor is stored by its lowercase value string, not by its name.
 */
package app.db

/** What a timed notification's time counts from: the trip's start, its end, or nothing. */
enum class NotificationSettings(val value: String) {
    START("start"),
    END("end"),
    ABSOLUTE("absolute")
}
