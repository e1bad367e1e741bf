package app.basedocument

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.screen.ScreenContext
import app.button.ButtonItem
import app.documents.DocumentGroup
import app.documents.buttons
import app.documents.document
import app.documents.openDocument
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.features.directories.directory.view.DirectoryDetailsActivity

/**
 * A non-blank webpage URL wins over a file asset. With neither, the document itself opens.
 */
fun createTarget(button: ButtonItem, document: DocumentItem): DocumentTarget {
    return if (!button.webpageUrl.isNullOrBlank()) {
        ExternalTarget.WebPage(button.label, button.webpageUrl!!)
    } else if (button.fileAsset != null) {
        ExternalTarget.Pdf(button.label, button.fileAsset, button.directoryType, button.itineraryId)
    } else {
        DirectoryTarget(document)
    }
}

/**
 * A directory with children always opens as a directory. Otherwise, a single button with no
 * description and no video skips the detail screen and opens that button's target directly.
 */
fun DocumentGroup.createTargetForGroup(): DocumentTarget {
    return if (document is DirectoryItem && (document as DirectoryItem).hasChildren()) {
        DirectoryTarget(document)
    } else if (buttons.size == 1 && document.description.isBlank() && !document.hasVideo) {
        createTarget(button = buttons.single(), document = document)
    } else {
        DirectoryTarget(document)
    }
}

fun DocumentTarget.openTarget(context: ScreenContext, launcher: ActivityResultLauncher<Intent>? = null) {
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
    // A null or empty URL falls back to the file. Unlike createTarget, a blank but non-empty URL
    // still goes to openUrl.
    if (webpageUrl?.isNotEmpty() != true) {
        openDocument(context, fileAsset, label, itineraryId, directoryType)
    } else {
        openUrl(context, webpageUrl, label)
    }
}
