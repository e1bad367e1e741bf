package app.itinerary.db

import androidx.room.Dao
import androidx.room.Query
import app.asset.BaseDao
import io.reactivex.Observable
import model.FeatureEntity
import model.FeatureEntityMapper
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse

/**
 * Room DAO for the DbFeature table. Every lookup is scoped to one itinerary.
 */
@Dao
interface FeatureDao : BaseDao<FeatureEntity> {

    @Query("SELECT * FROM DbFeature WHERE itineraryId=?")
    fun getFeaturesByItinerary(itineraryId: Long): List<FeatureEntity>

    @Query("SELECT * FROM DbFeature WHERE itineraryId=? AND backendId =?")
    fun getFeatureByBackendId(itineraryId: Long, backendId: Long): FeatureEntity?

    /**
     * Replaces the stored features of the itinerary with the provided ones
     */
    fun replaceFeatures(itineraryId: Long, features: List<FeatureResponse>): Observable<Unit> {
        return Observable.fromCallable {
            replaceFeaturesInTransaction(this, itineraryId, features)
        }
    }

    /**
     * Deletes first, then upserts. With an empty list, every feature of the itinerary is removed.
     * If two responses share a backendId, the second one finds the row the first inserted and
     * updates it.
     */
    private fun replaceFeaturesInTransaction(
        dao: FeatureDao,
        itineraryId: Long,
        features: List<FeatureResponse>
    ): Unit {
        // Delete non existing features
        dao.delete(dao.getFeaturesByItinerary(itineraryId)
            .filter { featureResponse ->
                features.none { feature -> feature.backendId == featureResponse.backendId }
            })
        // Map to entities
        val featureEntities = features.map { feature -> FeatureEntityMapper.map(feature, itineraryId) }
        // Update existing and add new
        featureEntities.forEach { entity ->
            val stored = dao.getFeatureByBackendId(itineraryId, entity.backendId)
            if (stored != null) {
                // The update matches the stored row by id, so the new entity takes the stored one's.
                dao.update(entity.copy(id = stored.id))
            } else {
                dao.insertRow(entity)
            }
        }

        return Unit
    }
}
