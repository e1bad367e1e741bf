/*
 * Manages the local files behind itinerary assets. It picks each asset's folder from its type and
 * owner, downloads the file over OkHttp, records the local path in the asset table and deletes
 * files when assets are replaced or removed. In createAssetSingle, the asset row is inserted or
 * updated, then ensureLocalFile calls createAssetFile, which resolves the target through
 * getAssetFile and streams the body with downloadToFile. Separately, downscaleImageFile shrinks
 * images whose pixel count exceeds 8192 × 8192, with computeScaledDimensions capping the longer
 * side. loadJpegBytes re-encodes a stored image at screen size.
 */
package app.itinerary4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import ui.DisplayDimensions
import app.storage.CacheCleaner
import app.storage.FileUtils
import io.reactivex.Single
import okio.buffer
import okio.sink
import app.api.contract.Asset
import app.api.contract.Asset.AssetType
import app.api.contract.DbFileAsset
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import okhttp3.Request
import okhttp3.OkHttpClient
import logging.AppLogger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlin.math.roundToInt

class AssetFileManager(
    private val applicationContext: Context, private val galsatiaDatabase: GalsatiaDatabase,
    private val internalFileUtils: CacheCleaner, private val okhttpClientLowTimeouts: OkHttpClient,
    private val okHttpClient: OkHttpClient
) {


    /**
     * The limit is DOWNSCALE_FACTOR × 1024 = 8192 px per side. Only a dimension over it drives
     * scaling, and when both exceed it the longer side is capped, keeping aspect ratio. For 20000
     * × 10000 the width wins and the result is 8192 × 4096; 5000 × 3000 is returned unchanged.
     */
    fun computeScaledDimensions(width: Int, height: Int): Pair<Int, Int> {
        return if (width > DOWNSCALE_FACTOR * 1024 && height > DOWNSCALE_FACTOR * 1024) {
            if (width > height) {
                scaleDownByWidth(width, height)
            } else {
                scaleDownByHeight(width, height)
            }

        } else if (width > DOWNSCALE_FACTOR * 1024) {
            scaleDownByWidth(width, height)
        } else if (height > DOWNSCALE_FACTOR * 1024) {
            scaleDownByHeight(width, height)
        } else {
            width to height
        }
    }

    /**
     * The stored fileName is the sanitised URL while url keeps the raw one. createAssetSingle uses
     * the value returned by insertRow as the new asset's id.
     */
    fun insertAsset(fileUrl: String, itineraryId: Long, type: AssetType): Long {
        val assetDao = galsatiaDatabase.assetDao
        val sanitisedUrl = FileUtils.sanitizeFileName(fileUrl)
        val asset = Asset(
                itineraryId = itineraryId,
                fileName = sanitisedUrl,
                url = fileUrl,
                type = type
        )
        return assetDao.insertRow(asset)

    }

    /**
     * A null or empty localPath skips the file deletion. The return value is the count reported by
     * the DAO delete.
     */
    fun deleteAsset(dbAsset: Asset): Int {
        if (!dbAsset.localPath.isNullOrEmpty()) {
            val assetPath = dbAsset.localPath!!
            FileUtils.deleteFile(assetPath)
        }
        return galsatiaDatabase.assetDao.delete(dbAsset)
    }

    @Throws(IOException::class)
    fun createAssetFile(asset: Asset): File? {
        // A null target (no resolvable folder or file name) becomes an IOException, which
        // ensureLocalFile catches. The asset's url must be non-null, since it is dereferenced with
        // !! below.
        val downloadedFile = getAssetFile(asset) ?: throw IOException("Wrong path ot filename")
        if (!downloadedFile.exists()) {
            downloadedFile.createNewFile()
        }

        return downloadToFile(asset.url!!, downloadedFile)
    }


    /**
     * Defaults to the low-timeout client. A missing body or a non-successful status closes the
     * response and returns null without touching the file. Network errors from execute propagate
     * as IOException. On success the body replaces the file's contents, because the sink is opened
     * without append.
     */
    fun downloadToFile(url: String, downloadedFile: File, lowTimeout: Boolean = true): File? {
        val request = Request.Builder().url(url).build()

        val client = if (lowTimeout) okhttpClientLowTimeouts else okHttpClient

        val response = client.newCall(request).execute()

        if (response.body == null || !response.isSuccessful) {
            response.close()
            return null
        }

        val sink = downloadedFile.sink(false).buffer()
        sink.writeAll(response.body!!.source())
        sink.close()


        return downloadedFile
    }

    /**
     * This builds the folder with buildAssetPath, so the type becomes the last segment under
     * pathName. The folder is created even when the file name is then rejected and null is
     * returned.
     */
    fun buildAssetFile(asset: DbFileAsset, itineraryId: Long, pathName: String): File? {
        val path = buildAssetPath(asset.getType(), itineraryId, pathName)
        val folder = File(path)
        FileUtils.ensureDirectory(folder)
        val sanitisedUrl = FileUtils.sanitizeFileName(asset.url)
        if (sanitisedUrl == null) {
            AppLogger.logError("Filename is NULL!!! ServiceId = [$this], ItineraryId = [$itineraryId]")
            return null
        }
        return File(folder, sanitisedUrl)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadJpegBytes(asset: Asset): ByteArray {
        val displayMetrics = DisplayDimensions.getDisplayMetrics2(applicationContext)
        val bitmap = com.bumptech.glide.Glide.with(applicationContext)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .load(asset.localPath)
                .apply(com.bumptech.glide.request.RequestOptions().override(displayMetrics.widthPixels, displayMetrics.heightPixels))
                .submit()
                .get()

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    fun getAssetFile(dbAsset: Asset): File? {
        // Folder by type: POI_ICONS share one POI folder, and background and logo images sit in
        // the itinerary folder under the type name. POI images and docs go under the owning point
        // of interest, while overlay and every other type add the asset id as a further level.
        // Every itinerary-based branch yields null when itineraryId is null.
        val localPath = when (dbAsset.type) {
            AssetType.POI_ICONS -> {
                internalFileUtils.getPoiDir()
            }
            AssetType.BACKGROUND_IMAGE, AssetType.LOGO_IMAGE -> {
                dbAsset.itineraryId?.let {
                    "${internalFileUtils.getFolderPath(it)}/${dbAsset.type}"
                }
            }
            AssetType.OVERLAY_IMAGE -> {
                dbAsset.itineraryId?.let {
                    val folderPath = internalFileUtils.getFolderPath(it)
                    "$folderPath/${dbAsset.type}/${dbAsset.id}"
                }
            }
            // Returns null when pointOfInterestDao has no row for this asset id.
            AssetType.POI_IMAGE, AssetType.POI_DOCS ->
                (galsatiaDatabase.pointOfInterestDao.findByAssetId(dbAsset.id))?.let {
                    val poiPath = internalFileUtils.getPoiFilePath(it.id)
                    "$poiPath/${dbAsset.type}/${dbAsset.id}"
                }
            else -> {
                dbAsset.itineraryId?.let {
                    val folderPath = internalFileUtils.getFolderPath(it)
                    "$folderPath/${dbAsset.type}/${dbAsset.id}"
                }
            }
        }
        if (localPath.isNullOrEmpty()) {
            AppLogger.logException(Exception("Asset path is empty"))
            return null
        }

        // A missing fileName is rebuilt from the URL and written back to the row, so later lookups
        // resolve the same file. This returns null only when neither field can give a name.
        if (dbAsset.fileName.isNullOrEmpty() && dbAsset.url.isNullOrEmpty()) {
            AppLogger.logException(Exception("Asset file name is null but URL is also a null"))
            return null
        } else if (dbAsset.fileName.isNullOrEmpty()) {
            val rebuildFileName = FileUtils.sanitizeFileName(dbAsset.url)

            if (rebuildFileName.isNullOrEmpty()) {
                AppLogger.logException(Exception("Asset filename was null and can't recreate it from URL"))
                return null
            }

            dbAsset.fileName = rebuildFileName
            galsatiaDatabase.assetDao.update(dbAsset)
        }
        // FLIGHT_MAP assets always use the fixed name map.jpg, whatever fileName holds.
        val filename = if (dbAsset.type == AssetType.FLIGHT_MAP) "map.jpg" else dbAsset.fileName

        // The folder is ensured here, so callers get a File whose parent directory has already
        // been requested.
        return filename?.let {
            val folder = File(localPath)
            FileUtils.ensureDirectory(folder)
            File(folder, it)
        }

    }

    /**
     * The assetType parameter is the last path segment.
     */
    fun buildAssetPath(assetType: String, itineraryId: Long, pathName: String): String {
        val folderPath = internalFileUtils.getFolderPath(itineraryId)
        return "$folderPath/$pathName/$assetType"
    }


    /**
     * Returns the same asset instance. localPath is updated and persisted only after a successful
     * download. An empty URL or an IOException yields a null file, while other exceptions
     * propagate.
     */
    fun ensureLocalFile(dbAsset: Asset): Pair<Asset, File?> {

        var file: File? = null

        if (dbAsset.url.isNullOrEmpty()) {
            AppLogger.logWarning(AssetFileManager::class.java, "Asset Url is empty")
        } else {
            try {
                val createdFile = createAssetFile(dbAsset)
                if (createdFile != null) {
                    dbAsset.localPath = createdFile.absolutePath
                    galsatiaDatabase.assetDao.update(dbAsset)
                    file = createdFile
                }
            } catch (e: IOException) {
                // a failed download leaves the file null
            }
        }

        return dbAsset to file
    }


    fun scaleDownByWidth(width: Int, height: Int): Pair<Int, Int> {
        // Example: 16000 × 6000 gives 8192 × round(1024 × 6000 × 8 / 16000) = 8192 × 3072.
        return DOWNSCALE_FACTOR * 1024 to (1024.0f * height * DOWNSCALE_FACTOR / width).roundToInt()
    }

    @Throws(FileNotFoundException::class)
    fun downscaleImageFile(localPath: String) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(localPath, options)
        val width = options.outWidth
        val height = options.outHeight
        val maxBitmapSize = 8192 * 8192

        // Any image over this area has at least one side above 8192, so computeScaledDimensions
        // always returns a smaller size here. Images at or under the area are left untouched.
        if (width * height > maxBitmapSize) {

            val (newWidth, newHeight) = computeScaledDimensions(width, height)

            val scaledFileName = "${localPath}_temp"

            FileOutputStream(scaledFileName).use {
                var sampleSize = 1
                // Picks the largest power-of-two sample size that still decodes at least the
                // target size, so the bitmap held in memory is reduced before the exact resize.
                // For 20000 × 10000 targeting 8192 × 4096, sampleSize becomes 2 (decoding at 10000
                // × 5000), because one more doubling would give 5000 px, below the 8192 target
                // width.
                while (width / (sampleSize * 2) >= newWidth && height / (sampleSize * 2) >= newHeight) {
                    sampleSize *= 2
                }
                val bitmap = BitmapFactory.decodeFile(localPath, BitmapFactory.Options().apply { inSampleSize = sampleSize })!!
                val scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                // Output is always PNG, written to a _temp sibling that is then renamed onto the
                // original path, so the file keeps its name whatever its former format.
                scaled.compress(Bitmap.CompressFormat.PNG, 100, it)
                bitmap.recycle()
            }
            File(scaledFileName).renameTo(File(localPath))
        }
    }

    fun scaleDownByHeight(width: Int, height: Int): Pair<Int, Int> {
        // Example: 6000 × 16000 gives round(6000 × 1024 × 8 / 16000) × 8192 = 3072 × 8192.
        return (width * 1024.0f * DOWNSCALE_FACTOR / height).roundToInt() to DOWNSCALE_FACTOR * 1024
    }

    /**
     * Clearing localPath marks the asset as not downloaded, and the new file is fetched later
     * through ensureLocalFile. The old file is deleted first, while its path is still known.
     */
    fun updateAssetUrl(dbAsset: Asset, newFileUrl: String): Asset {

        if (!dbAsset.localPath.isNullOrBlank()) {
            val assetPath = dbAsset.localPath!!
            FileUtils.deleteFile(assetPath)
        }

        dbAsset.localPath = null
        dbAsset.url = newFileUrl
        dbAsset.fileName = FileUtils.sanitizeFileName(newFileUrl)
        galsatiaDatabase.assetDao.update(dbAsset)

        AppLogger.logDebug(AssetFileManager::class.java, "Updated $dbAsset")
        return dbAsset
    }

    fun createAssetSingle(fileUrl: String?, itineraryId: Long, assetType: AssetType): Single<Boolean> {
        // The callable runs lazily on subscription, on whatever scheduler subscribes, and makes
        // blocking database and network calls. The result is false only when a download fails or
        // the new row cannot be read back. A null or empty URL deletes any existing asset of that
        // type and still yields true.
        return Single.fromCallable {
            var result = true
            val parentAsset = galsatiaDatabase.assetDao.getAssetOfType(itineraryId, assetType)

            if (!fileUrl.isNullOrEmpty()) {
                if (parentAsset != null) {


                    val previousLocalPath = parentAsset.localPath
                    val sanitizedUrl = FileUtils.sanitizeFileName(fileUrl)


                    parentAsset.fileName = sanitizedUrl
                    parentAsset.url = fileUrl
                    val newLocalFile = ensureLocalFile(parentAsset).second

                    if (newLocalFile == null) {
                        result = false
                    } else if (!previousLocalPath.isNullOrEmpty() && previousLocalPath != newLocalFile.absolutePath) {
                        FileUtils.deleteFile(previousLocalPath)
                    }
                } else {

                    val assetId = insertAsset(fileUrl, itineraryId, assetType)

                    val asset = galsatiaDatabase.assetDao.findAssetById(assetId)
                    // A failed download leaves the inserted row in place without a localPath.
                    if (asset == null || ensureLocalFile(asset).second == null) {
                        result = false
                    }
                }
            } else {

                parentAsset?.let {
                    deleteAsset(it)
                }
            }
            result
        }
    }

    companion object {

        private const val DOWNSCALE_FACTOR = 8
    }

}
