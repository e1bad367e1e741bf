/*
 * Opens whatever a document target or a button points to: a directory details screen, a document,
 * or a URL.
 */
package app.basedocument

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.screen.ScreenContext
import app.button.ButtonItem
import app.documents.openDocument
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.features.directories.directory.view.DirectoryDetailsActivity

fun DocumentTarget.openTarget(context: ScreenContext, launcher: ActivityResultLauncher<Intent>? = null) {
    // Only the directory branch passes the optional result launcher. The document and URL branches
    // ignore it.
    when (this) {
        is DirectoryTarget -> {
            DirectoryDetailsActivity.launch(context, document, launcher = launcher)
        }

        is ExternalTarget.Pdf -> {
            openDocument(context, fileAsset, title, itineraryId, directoryType)
        }

        is ExternalTarget.WebPage -> {
            openUrl(context, url, title)
        }
    }
}

fun ButtonItem.openDocument(context: FragmentActivity) {
    // A null or empty webpageUrl makes the button open its fileAsset instead. For example, an
    // empty string opens the file.
    if (webpageUrl?.isNotEmpty() != true) {
        openDocument(context, fileAsset, label, itineraryId, directoryType)
    } else {
        openUrl(context, webpageUrl, label)
    }
}
