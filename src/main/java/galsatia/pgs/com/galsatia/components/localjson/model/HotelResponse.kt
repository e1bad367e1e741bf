/*
 * Display images and identifying codes for one hotel, all as non-null strings.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

data class HotelResponse(
    val label: String,
    val backgroundImage: String,
    val overlayImage: String,
    val operatorCode: String,
    val referenceCode: String,
    val type: String
)
