package app.storage

import android.content.Context
import java.io.IOException
import java.util.Locale

class PhotobookAssets(private val applicationContext: Context) {
    fun getPhotoUri(index: Int): String? {
        val language = Locale.getDefault().language
        val available = try {
            applicationContext.assets.list("photobook/$language/")
        } catch (e: IOException) {
            null
        }

        // An index out of range or an unlistable folder yields null. Index order follows what
        // AssetManager.list returns.
        val photo = available?.getOrNull(index)
        return photo?.let { "file:///android_asset/photobook/$language/$it" }
    }

    fun getPhotoCount(): Int? {
        // Returns null when there are no assets.
        val language = Locale.getDefault().language
        val available = try {
            applicationContext.assets.list("photobook/$language/")
        } catch (e: IOException) {
            null
        }

        val size = available?.size ?: 0
        return size.takeIf { it > 0 }
    }
}
