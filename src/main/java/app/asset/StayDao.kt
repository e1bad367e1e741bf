/*
 * Room DAO for stay records kept in the itinerary table, with blocking insert, lookup and delete.
 * Its RxJava wrappers run those calls on subscription and convert the stored entity into the
 * itinerary3 StayData model.
 */
package app.asset

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.db.StayData
import app.itinerary3.StayData as Stay
import app.itinerary3.toStayData
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

@Dao
public interface StayDao : BaseDao<StayData> {
  /**
   * REPLACE overwrites a row with the same key and returns the written row id.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public fun insertStay(stay: StayData): Long

  /**
   * The returned id is dropped; subscribers learn only success or failure.
   */
  public fun insertStayAsync(dbStayData: StayData): Completable = Completable.fromCallable(Callable<Long?> {
      return@Callable insertStay(dbStayData)
  })

  public fun getStayById(id: Long): Single<Stay> = Single.fromCallable(Callable<Stay?> {
      return@Callable getStay(id).toStayData()
  })

  @Query("DELETE FROM itinerary WHERE id = :id")
  public fun deleteStay(id: Long)

  @Transaction
  @Query("SELECT * FROM Itinerary WHERE id = :id")
  public fun getStay(id: Long): StayData?

  // Converts the stored stay before wrapping it.
  public fun getStayOnce(id: Long): Single<Stay> = Single.fromCallable(Callable<Stay?> {
      return@Callable getStay(id).toStayData()
  })
}
