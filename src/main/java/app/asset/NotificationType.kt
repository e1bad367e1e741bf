/*
 * Maps each notification kind to the string the backend uses for it.
 */
package app.asset

/** A notification's kind as the backend names it. */
enum class NotificationType(val value: String?) {
    GPS("gps"),
    TIME("time"),
    OVERLAY("overlay"),
    FORCE_UPDATE("force_update"),
    FLIGHTS("flights"),
    AUTOOPENING("autoopening"),
    NOTIFY("notify")
}
