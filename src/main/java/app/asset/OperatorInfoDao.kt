/*
 * Stores and reads operator details for one itinerary in the operator_info table through Room. It
 * also offers RxJava Single wrappers around blocking helpers kept in the nested defaults object.
 * The interface's default methods delegate to that object, which calls back into the DAO's
 * generated queries. OperatorInfoMapper turns network responses into rows. On the upsert path, the
 * existing row for the itinerary is looked up first and its id is reused, so it is rewritten
 * rather than joined by a second row. A null response makes every write path skip the database.
 */
package app.asset

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.db.DbOperatorInfo
import io.reactivex.Single
import pm.AutoOpeningResult
import galsatia.pgs.com.galsatia.components.network.model.OperatorInfoResponse

@Dao
interface OperatorInfoDao {
    @Query("SELECT * FROM operator_info WHERE itineraryId = :itineraryId LIMIT 1")
    fun findOperatorInfo(itineraryId: Long): DbOperatorInfo?

    fun findOperatorInfoSingle(itineraryId: Long): Single<AutoOpeningResult<DbOperatorInfo>> {
        // RxJava's Single cannot emit null, so a missing row is carried inside AutoOpeningResult
        // instead of being emitted directly.
        return OperatorInfoDaoDefaults.findOperatorInfoSingle(this, itineraryId)
    }

    @Insert
    fun insertOperatorInfo(operatorInfo: DbOperatorInfo)

    fun insertOperatorInfoSingle(operatorInfo: OperatorInfoResponse?, itineraryId: Long): Single<Unit> {
        return OperatorInfoDaoDefaults.insertOperatorInfoSingle(this, operatorInfo, itineraryId)
    }

    @Update
    fun updateOperatorInfo(operatorInfo: DbOperatorInfo)

    @Query("DELETE FROM operator_info WHERE itineraryId = :itineraryId")
    fun deleteOperatorInfo(itineraryId: Long)

    /**
     * Returns null when the response was null and nothing was written, and Unit after either an
     * update or an insert.
     */
    fun upsertOperatorInfo(operatorInfo: OperatorInfoResponse?, itineraryId: Long): Unit? {
        return OperatorInfoDaoDefaults.saveOperatorInfo(this, operatorInfo, itineraryId)
    }

    fun upsertOperatorInfoSingle(operatorInfo: OperatorInfoResponse?, itineraryId: Long): Single<Unit> {
        return OperatorInfoDaoDefaults.upsertOperatorInfoSingle(this, operatorInfo, itineraryId)
    }

    object OperatorInfoDaoDefaults {
        // Updates the stored row when one exists for the itinerary, otherwise inserts a new one.
        fun saveOperatorInfo(
            dao: OperatorInfoDao,
            response: OperatorInfoResponse?,
            itineraryId: Long,
        ): Unit? {
            // The null return lets callers tell a skipped write apart from a completed one.
            if (response == null) return null
            // Looking up by itinerary first decides between rewriting and adding a row.
            val existing = dao.findOperatorInfo(itineraryId)
            if (existing != null) {
                // Passes the existing row's id so the update targets that row; for example, a
                // stored row with id 7 for itinerary 3 is rewritten under id 7.
                dao.updateOperatorInfo(OperatorInfoMapper.toEntityWithId(response, itineraryId, existing.id))
            } else {
                dao.insertOperatorInfo(OperatorInfoMapper.toEntity(response, itineraryId))
            }
            return Unit
        }

        fun upsertOperatorInfoBlocking(
            dao: OperatorInfoDao,
            response: OperatorInfoResponse?,
            itineraryId: Long,
        ) {
            dao.upsertOperatorInfo(response, itineraryId)
        }

        fun upsertOperatorInfoSingle(
            dao: OperatorInfoDao,
            response: OperatorInfoResponse?,
            itineraryId: Long,
        ): Single<Unit> {
            // fromCallable runs the blocking write only on subscription, on the caller's
            // scheduler, and emits Unit even when a null response skipped the write.
            return Single.fromCallable {
                upsertOperatorInfoBlocking(dao, response, itineraryId)
            }
        }

        fun findOperatorInfoBlocking(dao: OperatorInfoDao, itineraryId: Long): AutoOpeningResult<DbOperatorInfo> = AutoOpeningResult(dao.findOperatorInfo(itineraryId))

        fun findOperatorInfoSingle(dao: OperatorInfoDao, itineraryId: Long): Single<AutoOpeningResult<DbOperatorInfo>> {
            return Single.fromCallable {
                findOperatorInfoBlocking(dao, itineraryId)
            }
        }

        fun insertOperatorInfoBlocking(
            dao: OperatorInfoDao,
            response: OperatorInfoResponse?,
            itineraryId: Long,
        ) {
            // Unlike the upsert, this inserts without checking for a row already stored for the
            // itinerary.
            response?.let {
                dao.insertOperatorInfo(OperatorInfoMapper.toEntity(it, itineraryId))
            }
        }

        fun insertOperatorInfoSingle(
            dao: OperatorInfoDao,
            response: OperatorInfoResponse?,
            itineraryId: Long,
        ): Single<Unit> {
            return Single.fromCallable {
                insertOperatorInfoBlocking(dao, response, itineraryId)
            }
        }
    }
}
