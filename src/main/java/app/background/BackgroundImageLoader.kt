/*
 * Builds Glide requests for a day's background image and queries the database for the image asset
 * only when no asset is held in memory. getBackgroundImage returns an Observable that resolves the
 * asset's local path and builds a centre-cropped request, adding two more transformations when
 * blur is requested. The cache signature combines the day id and an update stamp. setUpdateStamp
 * drops the held asset when the stamp changes, so the next call reads the database again and
 * builds requests under a new signature.
 */
package app.background

import android.content.Context
import android.graphics.drawable.Drawable
import app.api.contract.Asset
import pm.AutoOpeningResult
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import io.reactivex.rxjava3.core.Observable
import java.io.File
import imaging.BackgroundTransformation
import imaging.OverlayTransformation
import logging.AppLogger
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Loads and caches background images for use in Glide requests.
 */
class BackgroundImageLoader internal constructor(
    val dayId: Long,
    private var updateStamp: Long,
    private val database: GalsatiaDatabase
) {
    private val cache = BackgroundHolder()

    private fun signatureKey(blur: Boolean) : Key {
        // Example: dayId 7, stamp 42 and blur give "BLUR_BACKGROUND#7#42". The plain variant gets
        // its own key, so blurred and plain images are cached apart.
        val key = if (blur) "BLUR_BACKGROUND#$dayId#$updateStamp"
        else "BACKGROUND#$dayId#$updateStamp"
        AppLogger.e(BackgroundImageLoader::class.java, key)
        return ObjectKey(key)
    }

    private fun buildGlideRequest(
        path: String,
        blur: Boolean,
        context: Context
    ): RequestBuilder<Drawable> {
        // The memory cache is skipped, so each load comes from Glide's disk cache or from the
        // file, keyed by the signature.
        val options = RequestOptions
            .bitmapTransform(if (blur) MultiTransformation(CenterCrop(),
                BackgroundTransformation, OverlayTransformation
            ) else MultiTransformation(CenterCrop()))
            .priority(Priority.IMMEDIATE)
            .skipMemoryCache(true)
            .signature(signatureKey(blur))
        val file = File(path)
        return Glide.with(context)
            .load(file)
            .apply(options)
            .listener(BackgroundImageListener(path))
    }

    fun getBackgroundImage(blur: Boolean, context: Context)
            : Observable<RequestBuilder<Drawable>> {
        val cached = cache.background
        var source = if (cached == null) {
            // fromCallable defers the database query until subscription, so it runs on whatever
            // scheduler the caller subscribes on.
            Observable.fromCallable { AutoOpeningResult(database.getAssetDao().getAssetByType(dayId, Asset.AssetType.BACKGROUND_IMAGE)) }
        } else {
            Observable.just(AutoOpeningResult(cached))
        }
        return source.map{
            val asset = it.value
            // A missing asset, or one without a local path, is thrown here and reaches subscribers
            // as onError instead of a request.
            if (asset !is Asset || asset.localPath == null) {
                throw IllegalStateException("No background asset found: $dayId, ${it.value}")
            }
            cache.background = asset
            asset.localPath!!
        }.map {
            buildGlideRequest(it, blur, context)
        }
    }

    fun setUpdateStamp(stamp: Long) {
        if (updateStamp != stamp) {
            // Only a changed stamp drops the held asset. Setting the same stamp again keeps it.
            cache.background = null
        }
        updateStamp = stamp
    }

    class BackgroundHolder {
        /**
         * The synchronized accessors serialize reads and writes made from the subscribing thread
         * and from the caller's thread.
         */
        var background: Asset? = null
            @Synchronized get
            @Synchronized set
    }

    class BackgroundImageListener(private val path: String) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide deliver the resource to the target as usual.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            if (e != null) {
                AppLogger.logError(e)
            } else AppLogger.logError(
                Exception("background image load exception [$path]")
            )
            // This also returns false, so Glide still applies its normal failure handling after
            // the error is logged.
            return false
        }
    }
}
