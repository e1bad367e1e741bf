/*
 * Declares Room queries for OverlayImageDb rows that list an itinerary's images or fetch one by
 * imageId, and picks insertRow or update from that lookup.
 */
package app.asset

import androidx.room.Dao
import androidx.room.Query
import database2.OverlayImageDb

@Dao
interface ImageDao : BaseDao<OverlayImageDb> {

    @Query("SELECT * FROM OverlayImageDb WHERE itineraryId = :itineraryId")
    fun findImagesByItinerary(itineraryId: Long): List<OverlayImageDb>

    @Query("SELECT * FROM OverlayImageDb WHERE imageId = :imageId")
    fun findImage(imageId: Long): OverlayImageDb?

    // Updates the stored image when present, inserts it otherwise
    fun upsert(image: OverlayImageDb): Any {
        // A null lookup sends the image to insertRow; any hit sends it to update.
        return if (findImage(image.id) == null) {
            insertRow(image)
        } else {
            update(image)
        }
    }
}
