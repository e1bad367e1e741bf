/*
 * Static helpers for app files. They save a picked image as a resized JPEG, check signed-link
 * expiry, delete, copy and close files, and sanitize file names. They also start camera capture:
 * prepareCameraCapture checks the permission and the camera app and creates the target file, the
 * caller receives that path, and launchCapture hands a FileProvider URI to the camera intent.
 */
package app.storage

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.itinerary.DateFormatter
import logging.AppLogger
import app.res.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import galsatia.pgs.com.galsatia.utils.TimeMath
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLDecoder

object FileUtils {
/**
 * Blocks on Glide's get, so this must run off the main thread. Any load failure or a null bitmap
 * yields null.
 */
fun saveResizedImage(context: Context, contentUri: Uri, pDisplayMetrics: DisplayMetrics): String? {
    val bitmap: Bitmap?
    try {
        bitmap = Glide.with(context)
            .asBitmap()
            .load(contentUri)
            .apply(
                RequestOptions().override(
                    pDisplayMetrics.widthPixels,
                    pDisplayMetrics.heightPixels
                ).skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                )
            )
            .submit()
            .get()
    } catch (e: Exception) {
        return null
    }
    if (bitmap == null) return null
    var output: FileOutputStream? = null
    var path: String? = null
    try {
        val file = File(context.filesDir, "PICKER")
        ensureDirectory(file)

        (file.listFiles()
                ?: arrayOf()).forEach { it.delete() }

        // The folder was just emptied, so only the latest picked image is kept. Its name is the
        // current millis plus "_picked.jpeg".
        val f = File(file, System.currentTimeMillis().toString() + "_picked.jpeg")

        f.createNewFile()
        output = FileOutputStream(f)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        AppLogger.log(CacheCleaner::class.java, "file saved ${f.absolutePath}")
        path = f.absolutePath
    } catch (e: IOException) {
        AppLogger.logException(e)
    } finally {
        try {
            output?.close()
        } catch (e: IOException) {
            AppLogger.logException(e)
        }
    }
    // path stays null if any step threw IOException, so failure always returns null.
    return if (path.isNullOrEmpty()) null else path
}

fun isLinkExpired(url: String): Boolean {
    val expiration = Uri.parse(url).getQueryParameter("Expires")
    // A missing or non-numeric Expires parameter counts as not expired.
    val convert = expiration?.toLongOrNull() ?: return false
    val currentTime = TimeMath.convertFromMillis(System.currentTimeMillis())
    // A link counts as expired 60 units before its Expires timestamp.
    return (convert - 60 < currentTime).also {
        if (it) AppLogger.logException(
            Exception(
                "Link expired $url, current time: $currentTime"
            )
        )
    }
}

/**
 * Deletes children depth-first because File.delete fails on a non-empty directory. Failed
 * deletions are ignored.
 */
@JvmStatic fun deleteRecursively(fileOrDirectory: File) {
    fileOrDirectory.listFiles()?.forEach { deleteRecursively(it) }
    fileOrDirectory.delete()
}

/**
 * Returns null, without calling onFileCreated, when the permission is missing or no camera app
 * exists. Otherwise the path is reported before launch, so the caller can read the file when the
 * result arrives.
 */
fun startCameraCapture(
    activity: Activity,
    resultLauncher: ActivityResultLauncher<Intent>,
    fragment: Fragment? = null,
    onFileCreated: (String) -> Unit,
): Unit? {
    val prepared = prepareCameraCapture(activity, fragment) ?: return null
    val imageFile = prepared.first
    val intent = prepared.second
    onFileCreated(imageFile.absolutePath)
    launchCapture(activity, resultLauncher, fragment, imageFile, intent)
    return Unit
}

/**
 * False for an empty path, a missing file or a failed delete.
 */
fun deleteFile(path: String): Boolean {
    if (path.isEmpty()) return false
    val file = File(path)
    return file.exists() && file.delete()
}

// Takes the last path segment of a URL-encoded link and replaces characters not allowed in file names.
@JvmStatic fun sanitizeFileName(name: String?): String? {
    // Null or empty input is returned unchanged, and malformed percent escapes make URLDecoder
    // throw. Example: "photos/my%20pic:1.jpg?t=x" decodes, loses its query, keeps "my pic:1.jpg"
    // and becomes "my_pic11.jpg".
    if (name.isNullOrEmpty()) return name
    return URLDecoder.decode(name, "UTF-8")
        .stripQuery()
        .let { it.substring(it.lastIndexOf("/") + 1) }
        .replace(":", "1")
        .replace("?", "2")
        .replace("\"", "3")
        .replace("*", "4")
        .replace("|", "5")
        .replace("/", "6")
        .replace("\\", "7")
        .replace("<", "8")
        .replace(">", "9")
        .replace(" ", "_")
}

/**
 * Cuts at the last '?', so "a?b?c" becomes "a?b". Any remaining '?' is then replaced by
 * sanitizeFileName.
 */
private fun String.stripQuery(): String =
    if (isNullOrEmpty() || !contains("?")) {
        this
    } else {
        substring(0, lastIndexOf("?"))
    }

/**
 * Without the camera permission it only sends a request and returns null. The outcome arrives
 * through the activity's permission callback with CAMERA_PERMISSION_REQUEST_CODE, and the capture
 * must then be started again.
 */
private fun prepareCameraCapture(
    activity: Activity,
    fragment: Fragment?,
): Pair<File, Intent>? {
    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.CAMERA),
            CAMERA_PERMISSION_REQUEST_CODE
        )
        return null
    }

    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    if (intent.resolveActivity(activity.packageManager) == null) {
        AppLogger.logException(Exception("No camera app to handle intent"))
        return null
    }

    // The fragment's context is preferred when present. The folder sits under the app's external
    // Pictures directory.
    val directory = File(
        (fragment?.requireContext() ?: activity).getExternalFilesDir(Environment.DIRECTORY_PICTURES),
        activity.getString(R.string.media_path)
    )

    directory.mkdirs()

    val timestamp = DateFormatter.formatUtcMillis(System.currentTimeMillis())
    // createTempFile inserts generated characters between the prefix and ".jpg", so two captures
    // with the same timestamp still get distinct files.
    val imageFile = File
        .createTempFile("${APP_FILE_PREFIX}-journal-${timestamp}_", ".jpg", directory)

    return imageFile to intent
}

private fun launchCapture(
    activity: Activity,
    launcher: ActivityResultLauncher<Intent>,
    fragment: Fragment?,
    file: File,
    intent: Intent,
) {
    // AUTHORITY must match a FileProvider declared in the manifest, otherwise getUriForFile
    // throws.
    val imageUri = FileProvider
        .getUriForFile(activity, AUTHORITY, file)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
    activity.grantUriPermission("com.example.android.fileprovider", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

    fragment?.let { launcher.launch(intent) } ?: launcher.launch(intent)
}

private const val AUTHORITY = "com.example.apps.tripappv3.files"
private const val APP_FILE_PREFIX = "tripappv3"
const val CAMERA_PERMISSION_REQUEST_CODE = 9122

/**
 * The result of mkdirs is ignored, so callers can still hit a missing directory.
 */
fun ensureDirectory(path: File) {
    if (!path.exists()) path.mkdirs()
}

@Throws(IOException::class)
fun copyFile(src: File, dst: File) {
    // Transfers the source's full size in one channel call, and dst is truncated first.
    val inStream = FileInputStream(src)
    val outStream = FileOutputStream(dst)
    val inChannel = inStream.channel
    val outChannel = outStream.channel
    inChannel.transferTo(0, inChannel.size(), outChannel)
    inStream.close()
    outStream.close()
}

/**
 * A null stream is a no-op, and close failures are printed rather than thrown.
 */
fun closeQuietly(stream: OutputStream?) {
    if (stream != null) {
        try {
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
}
