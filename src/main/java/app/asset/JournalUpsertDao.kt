package app.asset

import database2.DbOverlayRow

interface JournalUpsertDao : BaseDao<DbOverlayRow> {
    fun getAllByItinerary(itineraryId: Long): List<DbOverlayRow>

    fun findById(id: Long): DbOverlayRow?

    // Updates the row if one with the same id exists, inserts it otherwise.
    fun upsert(row: DbOverlayRow): Any {
        val existing = findById(row.id)
        return if (existing != null) {
            // Returns whatever update or insert returns, hence the Any result type.
            update(row)
        } else {
            insert(row)
        }
    }
}
