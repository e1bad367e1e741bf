/*
 * Converts a client from the network response into a database client row that is tied to the given
 * itinerary id.
 */
package app.itinerary4

import app.db.DbClient
import galsatia.pgs.com.galsatia.components.network.model.ClientResponse

fun ClientResponse.toEntity(itineraryId: Long): DbClient {
    return DbClient(
        backendId = id,
        fullName = fullName,
        friendlyName = friendlyName,
        hasPersonalisedContent = hasPersonalisedContent,
        isCurrentForAuthenticatedUser = isCurrent,
        itineraryId = itineraryId
    )
}
