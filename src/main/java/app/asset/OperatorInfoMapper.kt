/*
 * Copies the contact fields of an OperatorInfoResponse into a DbOperatorInfo row tied to the
 * itinerary id passed as accessCodesId.
 */
package app.asset

import app.db.DbOperatorInfo
import galsatia.pgs.com.galsatia.components.network.model.OperatorInfoResponse

object OperatorInfoMapper {
    /**
     * Does not pass id, so the entity's own default for it applies; the insert path uses this for
     * new rows.
     */
    fun toEntity(response: OperatorInfoResponse, accessCodesId: Long) =
        DbOperatorInfo(
            itineraryId = accessCodesId,
            intro = response.intro,
            name = response.name,
            address = response.address,
            phoneNumber = response.phoneNumber,
            email = response.email,
            website = response.website,
            facebookUrl = response.facebookUrl,
            twitterUrl = response.twitterUrl,
            instagramUrl = response.instagramUrl,
        )

    /**
     * Performs the same field copy as toEntity but with an explicit id, so an update can rewrite a
     * stored row under its existing key.
     */
    fun toEntityWithId(response: OperatorInfoResponse, accessCodesId: Long, id: Long) =
        DbOperatorInfo(
            id = id,
            itineraryId = accessCodesId,
            intro = response.intro,
            name = response.name,
            address = response.address,
            phoneNumber = response.phoneNumber,
            email = response.email,
            website = response.website,
            facebookUrl = response.facebookUrl,
            twitterUrl = response.twitterUrl,
            instagramUrl = response.instagramUrl,
        )
}
