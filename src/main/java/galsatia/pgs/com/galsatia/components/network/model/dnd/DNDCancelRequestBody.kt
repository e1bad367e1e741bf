/*
 * Carries the booking name, device token and request time needed to cancel DND.
 */
package galsatia.pgs.com.galsatia.components.network.model.dnd

data class DNDCancelRequestBody(
    val bookingName: String,
    val deviceToken: String,
    val requestedAt: Long,
)
