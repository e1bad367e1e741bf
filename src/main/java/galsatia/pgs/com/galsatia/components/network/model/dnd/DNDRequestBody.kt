/*
 * Request body for DND that adds a time value to the booking details.
 */
package galsatia.pgs.com.galsatia.components.network.model.dnd

data class DNDRequestBody(
    val bookingName: String,
    val deviceToken: String,
    val requestedAt: Long,
    val time: Int,
    val roomNumber: String? = "",
    val bundleId: String = "com.example.apps.tourappv3",
)
