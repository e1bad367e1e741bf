/*
 * Holds the display images, codes and type for one hotel entry.
 */
package app.hotel

import app.login2.HotelType

data class Hotel(
    val label: String,
    val backgroundImage: String,
    val overlayImage: String,
    val operatorCode: String,
    val referenceCode: String,
    val type: HotelType
)
