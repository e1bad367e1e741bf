/*
 * Reads the default time zone anew on each call; nothing is cached here.
 */
package time

import java.util.TimeZone

object TimeZoneProvider {
    /** The device's time zone id, e.g. "Europe/Paris", as the backend gets it with the device data. */
    @JvmStatic
    fun getTimeZoneId(): String = TimeZone.getDefault().id
}
