/*
 * Builds Android share chooser intents for images, PDFs and plain text. Local files become content
 * URIs through a FileProvider under one fixed authority, which the app's declared provider must
 * match. Single items go through ShareCompat.IntentBuilder with an optional chooser title.
 * Multiple PDFs use a hand-built ACTION_SEND_MULTIPLE intent instead.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File

object ShareHelper {
    fun toShareUri(context: Context, internalUri: Uri): Uri {
        // The URI's encoded path, with any percent escapes kept, is read as a file path; a URI
        // without a path throws here.
        return getUriForFile2(context, File(internalUri.encodedPath!!))
    }

    fun getUriForFile2(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, "com.galsatia.apps.inntravelappv3.files", file)
    }

    fun createIntentBuilder(activity: Activity, title: CharSequence?): ShareCompat.IntentBuilder {
        val intentBuilder = ShareCompat.IntentBuilder(activity)
        // A null or empty title leaves the chooser's default heading.
        if (title?.isNotEmpty() == true) {
            intentBuilder.setChooserTitle(title)
        }
        return intentBuilder
    }

    fun shareImage(activity: Activity, title: CharSequence?, internalUri: Uri) {
        createIntentBuilder(activity, title).apply {
            setType("image/*")
            addStream(toShareUri(activity, internalUri))
        }.startChooser()
    }

    fun sharePaths(activity: Activity, title: CharSequence?, filePaths: ArrayList<String>) {
        // Exactly one path takes the single-PDF route; an empty list throws
        // IndexOutOfBoundsException at filePaths[0].
        if (filePaths.size > 1) {
            sharePdfsMultiple(activity, title, filePaths)
        } else {
            sharePdf(activity, title, filePaths[0])
        }
    }

    fun sharePdfsMultiple(activity: Activity, title: CharSequence?, paths: ArrayList<String>) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = "application/pdf"
            // Here the title travels as EXTRA_TEXT, and the chooser below gets no title, unlike
            // the single-item shares.
            putExtra(Intent.EXTRA_TEXT, title)
            val uris = ArrayList<Uri>()
            for (path in paths) {
                uris.add(getUriForFile2(activity, File(path)))
            }
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        activity.startActivity(Intent.createChooser(shareIntent, null))
    }

    fun sharePdf(activity: Activity, title: CharSequence?, path: String) {
        createIntentBuilder(activity, title).apply {
            setType("application/pdf")
            addStream(getUriForFile2(activity, File(path)))
        }.startChooser()
    }

    fun shareText(activity: Activity, title: CharSequence?) {
        createIntentBuilder(activity, title).apply {
            setType("text/plain")
            // The title doubles as the shared text body.
            setText(title)
        }.startChooser()
    }
}
