/*
 * Builds a storable FeatureEntity from a backend FeatureResponse, copying its fields across and
 * tying it to the itinerary the caller names.
 */
package model

import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse

object FeatureEntityMapper {
    /** A new entity (id 0) for the itinerary from the backend's feature. */
    fun map(response: FeatureResponse, itineraryId: Long) = FeatureEntity(
        backendId = response.backendId,
        itineraryId = itineraryId,
        iconId = response.iconId,
        name = response.name,
        isFeatured = response.isFeatured,
        groupName = response.groupName
    )
}
