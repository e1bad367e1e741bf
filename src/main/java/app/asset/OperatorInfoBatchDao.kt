package app.asset

import androidx.room.Dao
import androidx.room.Query
import app.db.DbAuthItinerary
import kotlinx.coroutines.flow.Flow

/** The itineraries of the signed-in operator account (auth_itinerary). */
@Dao
interface OperatorInfoBatchDao : ItemUpdater<DbAuthItinerary> {
    suspend fun insertOperatorInfos(entities: List<DbAuthItinerary>) {
        OperatorInfoBatchDaoDefaults.replaceOperatorInfos(this, entities)
    }

    /**
     * Only the first matching row is returned, or null when no row has this reference.
     */
    @Query("SELECT * FROM auth_itinerary WHERE refNumber = :refNumber LIMIT 1")
    suspend fun findOperatorInfoByCode(refNumber: String): DbAuthItinerary?

    @Query("SELECT * FROM auth_itinerary")
    fun getAll(): Flow<List<DbAuthItinerary>>

    @Query("SELECT * FROM auth_itinerary WHERE itineraryId = :itineraryId LIMIT 1")
    fun findOperatorInfoById(itineraryId: Long): DbAuthItinerary?

    /** The account's default itinerary, or null while there is none. */
    @Query("SELECT * FROM auth_itinerary WHERE isDefault = 1 LIMIT 1")
    fun observeOperatorInfos(): Flow<DbAuthItinerary?>

    @Query("DELETE FROM auth_itinerary")
    suspend fun clearOperatorInfos()

    object OperatorInfoBatchDaoDefaults {
        // Clears the stored rows first, then inserts the given ones.
        suspend fun replaceOperatorInfos(
            dao: OperatorInfoBatchDao,
            entities: List<DbAuthItinerary>,
        ) {
            // Clearing runs first so the rows just inserted are not deleted with it; an empty list
            // leaves the table empty.
            dao.clearOperatorInfos()
            dao.insertItems(entities)
        }
    }
}
