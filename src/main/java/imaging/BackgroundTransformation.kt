/*
 * Glide applies this transformation. It shrinks the input, blurs an int array of its pixels, and
 * returns a new small bitmap taken from Glide's pool. Each pass blurs rows from pixels into buffer
 * and then columns back into pixels, so the finished result always ends up in pixels.
 */
package imaging

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs a background image: the image is scaled down by [SCALE] and box-blurred three times over (close to a
 * Gaussian blur); the view scales the small result back up.
 */
object BackgroundTransformation : BitmapTransformation() {
    private const val SCALE = 4
    private const val RADIUS = 6
    private const val PASSES = 3
    private val ID = "imaging.BackgroundTransformation:$SCALE:$RADIUS:$PASSES".toByteArray(Charsets.UTF_8)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // maxOf keeps tiny inputs valid: a 3-pixel-wide image divides to 0 and is kept at 1 pixel.
        val width = maxOf(1, toTransform.width / SCALE)
        val height = maxOf(1, toTransform.height / SCALE)
        val small = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        // Once its pixels are copied, the scaled bitmap goes back to the pool; when
        // createScaledBitmap returned the input itself, it is left alone.
        if (small !== toTransform) pool.put(small)

        val buffer = IntArray(pixels.size)
        repeat(PASSES) {
            boxBlur(pixels, buffer, width, height, horizontal = true)
            boxBlur(buffer, pixels, width, height, horizontal = false)
        }

        // The result keeps the small size and ignores outWidth and outHeight.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Averages each pixel with its [RADIUS] neighbours on either side along rows or columns; edges repeat. */
    private fun boxBlur(source: IntArray, target: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val step = if (horizontal) 1 else width
        // With RADIUS 6 the window holds 13 pixels, so each channel sum is divided by 13.
        val window = 2 * RADIUS + 1
        for (line in 0 until lines) {
            val start = if (horizontal) line * width else line
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            for (k in -RADIUS..RADIUS) {
                val pixel = source[start + k.coerceIn(0, length - 1) * step]
                // ushr keeps alpha positive, whereas shr would carry an opaque pixel's sign bit
                // into a negative value.
                a += pixel ushr 24
                r += (pixel shr 16) and 0xff
                g += (pixel shr 8) and 0xff
                b += pixel and 0xff
            }
            for (i in 0 until length) {
                target[start + i * step] = ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                // The running sums slide by one pixel: the window's first pixel leaves and the one
                // after its last enters, clamped at the edges like the first window.
                val leaving = source[start + (i - RADIUS).coerceAtLeast(0) * step]
                val entering = source[start + (i + RADIUS + 1).coerceAtMost(length - 1) * step]
                a += (entering ushr 24) - (leaving ushr 24)
                r += ((entering shr 16) and 0xff) - ((leaving shr 16) and 0xff)
                g += ((entering shr 8) and 0xff) - ((leaving shr 8) and 0xff)
                b += (entering and 0xff) - (leaving and 0xff)
            }
        }
    }

    /**
     * The key includes the three constants, so changing any of them gives new disk-cache entries
     * rather than reusing old blurs.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(ID)
}
