/*
 * Merges a server inspiration response into the local database and reads it back for display.
 * createInspiration first deletes stored rows missing from the response, then updates or inserts
 * the trip record, then inserts each row and saves its images. saveOverlayImage links each image
 * to an asset record, reusing the stored asset and dropping its local file when the image's
 * effectiveId changed. Deletion runs from inspiration to rows to images to assets.
 * removeInspiration deletes only when fewer than two itinerary children reference the inspiration.
 */
package app.itinerary4

import app.api.contract.Asset
import app.db.Itinerary
import database2.DbInspiration
import database2.DbOverlayRow
import database2.OverlayImageDb
import java.sql.SQLException
import logging.LogUtilsProvider
import app.model.Overlay
import app.storage.CacheCleaner
import app.storage.FileUtils
import app.documents.Clock
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.inspiration.OverlayImageResponse
import galsatia.pgs.com.galsatia.components.network.model.inspiration.OverlayRowResponse

class InspirationRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val internalFileUtils: CacheCleaner,
    private val timeProvider: Clock,
    private val assetsUtils: AssetFileManager,
    private val logUtilsProvider: LogUtilsProvider
) {
    companion object {
        /**
         * Log tag passed to every debug call in this class.
         */
        val TAG = InspirationRepository::class.java.simpleName
    }

    /**
     * The order matters: stale rows and their images are removed before anything is written. When
     * a record already exists, the returned object is the instance read before updateTrip ran.
     */
    fun createInspiration(
        itinerary: Itinerary,
        inspirationResponse: InspirationResponse
    ): DbInspiration {
        // Despite the name, these are stored rows whose ids are absent from the response; deleting
        // each also deletes its images and their assets.
        val removedCalendarLayers = getNewOverlayRows(inspirationResponse)
        removedCalendarLayers.forEach { deleteOverlayRow(it) }

        val inspirationDb = galsatiaDatabase.tripDao.findTrip(inspirationResponse.id)

        val inspiration = if (inspirationDb != null) {
            galsatiaDatabase.tripDao.updateTrip(
                inspirationResponse.id,
                timeProvider.now(),
                inspirationResponse.contactEmail,
                inspirationResponse.contactPhoneNumber
            )
            inspirationDb
        } else {
            // A new record takes loginId and firebaseToken from the itinerary; the latter comes
            // from gcmRegisterId.
            val inspirationNew = DbInspiration(inspirationResponse, null, null).copy(loginId = itinerary.loginId, firebaseToken = itinerary.gcmRegisterId)
            galsatiaDatabase.tripDao.insert(inspirationNew)
            inspirationNew
        }

        // Each row is inserted under inspiration.id. Stale images of that row are deleted before
        // the current ones are saved, so an image moved out of the row is removed first.
        inspirationResponse.overlayRows.forEach { calendarLayerResponse ->
            galsatiaDatabase.overlayRowDao.insert(DbOverlayRow(calendarLayerResponse.id, calendarLayerResponse.title, calendarLayerResponse.position, inspiration.id))
            val removedDays = getNewOverlayImages(calendarLayerResponse)
            removedDays.forEach { deleteOverlayImage(it) }
            calendarLayerResponse.overlayImageResponses.forEach { eventResponse ->
                saveOverlayImage(inspiration, eventResponse, calendarLayerResponse.id)
            }
        }
        return inspiration
    }

    /**
     * The image's imageLastUpdate field takes effectiveId, or -1 when the response has no image
     * node. The asset is found through the previously stored image, so a new image id always gets
     * a new asset.
     */
    fun saveOverlayImage(
        inspiration: DbInspiration,
        eventResponse: OverlayImageResponse,
        layerId: Long
    ) {
        val fileUrl = eventResponse.imageNode?.file?.url
        val eventDb = OverlayImageDb(
            eventResponse.id,
            eventResponse.position,
            eventResponse.imageNode?.effectiveId ?: -1L,
            eventResponse.description,
            fileUrl,
            layerId
        )

        val savedEvent = galsatiaDatabase.imageDao.findImage(eventResponse.id)
        val savedAsset = savedEvent?.assetId?.let { galsatiaDatabase.assetDao.findAssetById(it) }

        // A new asset is created when no image was stored or its asset lookup returns null;
        // fileName is sanitised from the url.
        val asset = if (savedAsset == null) {
            Asset(
                itineraryId = inspiration.id,
                type = Asset.AssetType.OVERLAY_IMAGE,
                fileName = FileUtils.sanitizeFileName(fileUrl)
            ).also {
                logUtilsProvider.d(TAG, "Created overlay image asset: $it")
            }
        }
        else {
            // A stored file is replaced only when the image changed on the server.
            if (!savedAsset.localPath.isNullOrEmpty() &&
                eventResponse.imageNode?.effectiveId != savedEvent?.imageLastUpdate
            ) {
                // Example: stored imageLastUpdate 5 and effectiveId 7 delete the file and clear
                // localPath; equal values keep the file.
                FileUtils.deleteFile(savedAsset.localPath!!)
                savedAsset.localPath = null
                savedAsset.fileName = FileUtils.sanitizeFileName(fileUrl)
            }
            savedAsset
        }
        // The url is overwritten even when the asset is reused. The image is upserted last so that
        // it carries the asset id returned by upsertAsset.
        asset.url = fileUrl
        val assetId = galsatiaDatabase.assetDao.upsertAsset(asset)
        eventDb.assetId = assetId
        galsatiaDatabase.imageDao.upsert(eventDb)
    }

    /**
     * The asset is removed through assetsUtils before the image row. When assetId is null or no
     * asset is found, only the image row is deleted.
     */
    fun deleteOverlayImage(
        eventDb: OverlayImageDb
    ) {
        eventDb.assetId?.let {
            galsatiaDatabase.assetDao.findAssetById(it)?.let { asset ->
                assetsUtils.deleteAsset(asset)
            }
        }
        galsatiaDatabase.imageDao.delete(eventDb)
    }

    /**
     * Rows, with their images, are deleted before the inspiration itself; returns the result of
     * tripDao.delete.
     */
    fun deleteInspiration(inspiration: DbInspiration): Int {
        galsatiaDatabase.overlayRowDao.getAllByItinerary(inspiration.id).forEach { calendarLayerDb ->
            deleteOverlayRow(calendarLayerDb)
        }
        return galsatiaDatabase.tripDao.delete(inspiration)
    }

    /**
     * Returns false when either lookup returns null or a SQLException is thrown; otherwise it
     * returns what removeInspiration reports.
     */
    fun removeInspirationById(inspirationId: Long): Boolean {
        try {
            val inspirationDbId = galsatiaDatabase.itineraryDao.findInspirationId(inspirationId)
            if (inspirationDbId != null) {
                val inspiration = galsatiaDatabase.tripDao.findTrip(inspirationDbId)
                if (inspiration != null) {
                    logUtilsProvider.d(TAG, "Removing inspiration.")
                    return removeInspiration(inspiration)
                } else logUtilsProvider.e("Not removing inspiration. Inspiration not found.")
            } else logUtilsProvider.e("Not removing inspiration. Inspiration not found.")
        } catch (e: SQLException) {
            logUtilsProvider.e(e)
        }
        return false
    }

    /**
     * Each image of the row is deleted together with its asset before the row itself.
     */
    fun deleteOverlayRow(dbOverlayRow: DbOverlayRow) {
        val eventsDb = galsatiaDatabase.imageDao.findImagesByItinerary(dbOverlayRow.id)
        eventsDb.forEach { deleteOverlayImage(it)}
        galsatiaDatabase.overlayRowDao.delete(dbOverlayRow)
    }

    // Stored images of the row that are no longer part of the response.
    fun getNewOverlayImages(
        newLayer: OverlayRowResponse
    ): MutableList<OverlayImageDb> {
        // Example: stored ids 1, 2, 3 against response ids 2 and 4 return images 1 and 3. An empty
        // response list returns every stored image.
        val list = mutableListOf<OverlayImageDb>()
        galsatiaDatabase.imageDao.findImagesByItinerary(newLayer.id).forEach {
            var exists = false
            newLayer.overlayImageResponses.forEach { newEvent -> if (newEvent.id == it.id) exists = true }
            if (!exists) list.add(it)
        }
        return list
    }

    // Stored rows of the inspiration that are no longer part of the response.
    fun getNewOverlayRows(
        inspirationResponse: InspirationResponse
    ): MutableList<DbOverlayRow> {
        // Same scan as for images, one level up: every stored row whose id does not appear in
        // overlayRows is returned.
        val list = mutableListOf<DbOverlayRow>()
        galsatiaDatabase.overlayRowDao.getAllByItinerary(inspirationResponse.id).forEach {
            var exists = false
            inspirationResponse.overlayRows.forEach { newDay -> if (newDay.id == it.id) exists = true }
            if (!exists) list.add(it)
        }
        return list
    }

    /**
     * dayIndex is the row's index in the order getAllByItinerary returns, not its position field.
     * Example: rows A (no images) and B (positions 0 and 1) give a placeholder with index 0, then
     * two items with index 1, where only the first carries the operator logo.
     */
    fun buildDayItems(
        dbInspiration: DbInspiration
    ): MutableList<Overlay> {
        val list = mutableListOf<Overlay>()

        galsatiaDatabase.overlayRowDao.getAllByItinerary(dbInspiration.id).forEachIndexed { dayIndex, calendarDay ->
            // A row without images still gets a single placeholder item.
            val overlays = if (galsatiaDatabase.imageDao.findImagesByItinerary(calendarDay.id).isEmpty()) {
                // The placeholder uses id 0 and has no description or image path.
                listOf(Overlay(0L, null, null, dayIndex, dbInspiration.operatorLogo, calendarDay.title))
            } else {
                galsatiaDatabase.imageDao.findImagesByItinerary(calendarDay.id).map { eventDbItem ->
                    Overlay(
                        eventDbItem.id,
                        eventDbItem.description,
                        eventDbItem.assetId?.let { assetId -> galsatiaDatabase.assetDao.findAssetById(assetId) }?.localPath,
                        dayIndex,
                        if (eventDbItem.position == 0) dbInspiration.operatorLogo else null,
                        calendarDay.title
                    )
                }
            }
            // localPath is null for images without an asset or with a missing asset.
            list.addAll(overlays)
        }
        return list
    }

    /**
     * Deleted only when fewer than two itineraryDao entries reference the inspiration; otherwise it is
     * written back with tripDao.update.
     */
    fun removeInspiration(
        inspiration: DbInspiration
    ): Boolean {
        // removed is set before the try block, so the method returns true even when a SQLException
        // stops the cleanup part-way.
        var removed = false
        // Example: zero or one child deletes the inspiration; two or more only write it back.
        val sharedBookings = galsatiaDatabase.itineraryDao.getItineraryChildren(inspiration.id)
        if (sharedBookings.size < 2) {
            logUtilsProvider.d(TAG, "Inspiration ${inspiration.referenceCode} can be removed.")
            removed = true
            try {
                deleteInspiration(inspiration)
                // After the row cascade, any assets still listed under the inspiration id are
                // deleted, then its notifications and its folder.
                galsatiaDatabase.assetDao.getAssetList(inspiration.id)?.forEach { galsatiaDatabase.assetDao.deleteAssetById(it.id) }
                galsatiaDatabase.notificationDao.clearNotifications(inspiration.id)
                internalFileUtils.deleteFolder(inspiration.id)
            } catch (e: SQLException) {
                logUtilsProvider.e("Couldn't remove inspiration data.")
            }
            logUtilsProvider.d(TAG, "Inspiration removed!")
        } else {
            logUtilsProvider.d(TAG, "Inspiration ${inspiration.referenceCode} can not be removed!")
            galsatiaDatabase.tripDao.update(inspiration)
            logUtilsProvider.d(TAG, "Inspiration updated - not able to remove: $inspiration")
        }
        return removed
    }
}
