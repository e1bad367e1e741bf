package app.itinerary4

import app.db.Journal
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse

/**
 * syncAction defaults to NONE when the caller gives no strategy.
 */
fun JournalResponse.toJournalSyncEntity(itineraryId: Long, assetId: Long?, syncAction: Journal.SyncAction = Journal.SyncAction.NONE) = Journal(
        id = id,
        uuid = uuid,
        addedAt = addedAt,
        username = username,
        photo = photo,
        day = day,
        position = position,
        content = content,
        isOwner = isOwner,
        imageLastUpdated = imageLastUpdated,
        lastUpdated = lastUpdated,
        syncAction = syncAction,
        itineraryId = itineraryId,
        assetId = assetId
)
