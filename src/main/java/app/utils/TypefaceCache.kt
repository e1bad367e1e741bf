package app.utils

import android.content.Context
import android.graphics.Typeface
import logging.AppLogger

// Cache of typefaces loaded from the app's font assets, keyed by file name
object TypefaceCache {
    private val typefaceMap: HashMap<String, Typeface?> = HashMap()

    fun loadTypeface(context: Context, fontFileName: String): Typeface? {

        var result: Typeface?

        if (!fontFileName.isBlank()) {
            result = typefaceMap[fontFileName]
            // A cached null looks the same as a missing entry, so fonts that failed to load are
            // retried on every call.
            if (result == null) {
                // Not cached yet: load it if the font file is among the assets
                var list: Array<out String>? = context.assets.list("fonts/")
                list?.let { assets ->
                    if (assets.contains(fontFileName)) {
                        try {
                            result = Typeface.createFromAsset(context.assets, "fonts/${fontFileName}")

                        } catch (e: Exception) {
                            AppLogger.logException(e)
                            result = null

                        }
                        typefaceMap[fontFileName] = result
                    }
                }
            }
        } else {
            result = null
        }
        return result
    }
}
