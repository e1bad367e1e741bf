/*
 * Copies the input into a pooled ARGB_8888 bitmap of the same size and paints the OVERLAY color
 * over all of it.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Darkens a background image under a translucent black layer, so that text over it stays readable. */
object OverlayTransformation : BitmapTransformation() {
    /**
     * Alpha 0x66 is 102 of 255, so the black layer is about 40 percent opaque.
     */
    private val OVERLAY = Color.argb(0x66, 0, 0, 0)
    private val ID = "imaging.OverlayTransformation:$OVERLAY".toByteArray(Charsets.UTF_8)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        canvas.drawColor(OVERLAY)
        // Detaches the canvas so that it holds no reference to the returned bitmap.
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(ID)
}
