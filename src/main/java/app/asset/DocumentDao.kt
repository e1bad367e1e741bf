/*
 * Declares Room queries over the document table: a bulk delete, an ordered lookup by itinerary and
 * category, and a lookup by id. Two default helpers build on these. One wraps the category lookup
 * in a Single that runs when subscribed. The other updates or inserts, depending on whether the id
 * already exists.
 */
package app.asset

import androidx.room.Dao
import androidx.room.Query
import app.db.DbDocument
import io.reactivex.rxjava3.core.Single

@Dao
interface DocumentDao : BaseDao<DbDocument> {
  /**
   * Matches on itineraryId, so every document of that itinerary is removed, not one document.
   */
  @Query("DELETE FROM document WHERE itineraryId = :itineraryId")
  fun deleteById(itineraryId: Long)


  @Query("SELECT * FROM document WHERE itineraryId = :itineraryId AND category = :category ORDER BY position ASC")
  fun getByItineraryAndCategory(itineraryId: Long, category: DbDocument.DocumentCategory): List<DbDocument>


  @Query("SELECT * FROM document WHERE id = :id")
  fun getById(id: Long): DbDocument?


  fun observeByCategory(itineraryId: Long, category: DbDocument.DocumentCategory): Single<List<DbDocument>> =
      Single.fromCallable { getByItineraryAndCategory(itineraryId, category) }


  // Returns the updated row count when the document exists, otherwise the new row id.
  fun upsert(dbDocument: DbDocument): Any =
      if (getById(dbDocument.id) != null) update(dbDocument)
      else insert(dbDocument)
}
