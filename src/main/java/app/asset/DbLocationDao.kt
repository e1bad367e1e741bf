/*
 * Declares the location data access methods on top of the base DAO, with a few default methods
 * that build on the abstract lookups. `upsert` picks update or insert by first checking
 * `findById`, and the Rx defaults wrap the blocking lookups so that they run only when subscribed.
 */
package app.asset

import app.db.Location2
import pm.AutoOpeningResult
import io.reactivex.Single
import androidx.room.RxRoom

@Suppress(names = ["PrivatePropertyName", "PropertyName", "RedundantVisibilityModifier", "LocalVariableName", "RedundantOverride", "LiftReturnOrAssignment", "MayBeReplacedWithForEach", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "USELESS_CAST", "REDUNDANT_PROJECTION", "REDUNDANT_NULLABLE"])
public interface DbLocationDao : BaseDao<Location2> {
  public fun getLocationsByItinerary(itineraryId: Long): List<Location2>

  public fun observeLocation(id: Long): Single<Location2> = RxRoom.createSingle { findById(id) }

  public fun observeLocations(itineraryId: Long): Single<List<Location2>>

  public fun findById(id: Long): Location2?

  public fun deleteById(id: Long): Unit

  public fun observeLocationById(id: Long): Single<List<Location2>>

  public fun getLocationList(itineraryId: Long): List<Location2>

  public fun observeAll(): kotlinx.coroutines.flow.Flow<List<Location2>>

  public fun getLocationById(id: Long): Location2?

  // Updates the location when a row with its id already exists, otherwise inserts it.
  public fun upsert(dbLocation: Location2): Any {
    val existing: Location2? = findById(dbLocation.id)
    // Returns the update count or the inserted row id, which have different types, hence `Any`.
    return if (existing != null) update(dbLocation) else insertRow(dbLocation)
  }

  /**
   * The itinerary's locations shown in the weather, ordered by position.
   */
  public fun observeLocationRecord(id: Long): Single<List<Location2>>

  /**
   * The location, which may be null, is wrapped because an RxJava `Single` cannot emit null.
   */
  public fun observeLocationResult(id: Long): Single<AutoOpeningResult<Location2>> =
      Single.fromCallable { AutoOpeningResult(getLocationById(id)) }
}
