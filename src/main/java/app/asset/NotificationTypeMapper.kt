/*
 * Maps each ItineraryType constant onto the NotificationType constant of the same name; the when
 * has no else branch, so it compiles only while these branches cover every ItineraryType.
 */
package app.asset

import app.db.ItineraryType

fun ItineraryType.toNotificationType(): NotificationType = when(this) {
    ItineraryType.GPS -> NotificationType.GPS
    ItineraryType.TIME -> NotificationType.TIME
    ItineraryType.OVERLAY -> NotificationType.OVERLAY
    ItineraryType.FORCE_UPDATE -> NotificationType.FORCE_UPDATE
    ItineraryType.FLIGHTS -> NotificationType.FLIGHTS
    ItineraryType.AUTOOPENING ->  NotificationType.AUTOOPENING
    ItineraryType.NOTIFY -> NotificationType.NOTIFY
}
