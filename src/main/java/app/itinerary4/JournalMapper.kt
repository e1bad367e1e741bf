package app.itinerary4

import app.db.Journal
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse

/**
 * sync defaults to NONE when the caller gives no strategy. imageLastUpdated is taken from
 * systemImageLastUpdated.
 */
fun JournalResponse.toJournalSyncEntity(itineraryId: Long, parentId: Long?, syncAction: Journal.Strategy = Journal.Strategy.NONE) = Journal(
        id = id,
        uuid = uuid,
        addedAt = addedAt,
        username = username,
        photo = photo,
        day = day,
        position = position,
        content = content,
        isOwner = isOwner,
        imageLastUpdated = systemImageLastUpdated,
        lastUpdated = lastUpdated,
        sync = syncAction,
        itineraryId = itineraryId,
        parentId = parentId
)
