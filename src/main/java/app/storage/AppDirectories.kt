/*
 * Captures the context's internal files and cache directories once, at construction.
 */
package app.storage

import android.content.Context
import java.io.File

class AppDirectories(context: Context) {
    val path: String = context.filesDir.path
    val filesDir: File = context.filesDir
    val cacheDir: File = context.cacheDir
}
