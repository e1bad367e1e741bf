/*
 * A Glide transformation that repaints an icon bitmap in one solid colour taken from the location
 * id. equals, hashCode and the disk cache key depend only on that id, so Glide can reuse one
 * tinted result per location.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Paints an icon's shape in the colour of its location: each location id gets its own hue (golden-angle
 * steps, so neighbouring ids differ clearly).
 */
class TintTransformation(private val locationId: Long) : BitmapTransformation() {
    /**
     * The hue is id × 137.508 wrapped into 0–360: id 1 gives 137.5°, id 2 gives 275.0° and id 3
     * gives 52.5°. Saturation and value are fixed.
     */
    private val color = Color.HSVToColor(floatArrayOf((locationId * GOLDEN_ANGLE).mod(360.0).toFloat(), 0.65f, 0.8f))

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output keeps the input's size, and outWidth and outHeight are not used.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // SRC_IN keeps the icon's alpha and replaces its colour, so transparent areas stay
        // transparent.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("app.image.TintTransformation:$locationId".toByteArray(Charsets.UTF_8))

    override fun equals(other: Any?) = other is TintTransformation && other.locationId == locationId

    override fun hashCode() = locationId.hashCode()

    private companion object {
        const val GOLDEN_ANGLE = 137.508
    }
}
