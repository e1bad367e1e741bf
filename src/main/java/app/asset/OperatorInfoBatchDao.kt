package app.asset

import androidx.room.Dao
import androidx.room.Query
import app.db.DbAuthItinerary
import app.db.DbOperatorInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface OperatorInfoBatchDao : ItemUpdater {
    suspend fun replaceOperatorInfos(entities: List<DbOperatorInfo>) {
        OperatorInfoBatchDaoDefaults.replaceOperatorInfos(this, entities)
    }

    /**
     * Only the first matching row is returned, or null when no row has this code.
     */
    @Query("SELECT * FROM operator_info WHERE code = :code LIMIT 1")
    suspend fun findOperatorInfoByCode(code: String): DbOperatorInfo?

    @Query("SELECT * FROM operator_info")
    fun getAll(): Flow<List<DbOperatorInfo>>

    @Query("SELECT * FROM operator_info WHERE id = :id LIMIT 1")
    fun findOperatorInfoById(id: Long): DbAuthItinerary?

    @Query("SELECT * FROM operator_info LIMIT 1")
    fun observeOperatorInfos(): Flow<DbOperatorInfo?>

    @Query("DELETE FROM operator_info")
    suspend fun clearOperatorInfos()

    object OperatorInfoBatchDaoDefaults {
        // Clears the stored rows first, then inserts the given ones.
        suspend fun replaceOperatorInfos(
            dao: OperatorInfoBatchDao,
            entities: List<DbOperatorInfo>,
        ) {
            // Clearing runs first so the rows just inserted are not deleted with it; an empty list
            // leaves the table empty.
            dao.clearOperatorInfos()
            dao.insertItems(entities)
        }
    }
}
