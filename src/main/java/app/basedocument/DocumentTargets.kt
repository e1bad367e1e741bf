/*
 * Decides where tapping a document or a document group leads: a web page, a PDF asset or the
 * directory screen.
 */
package app.basedocument

import app.button.ButtonItem
import app.documents.DocumentGroup
import app.documents.buttons
import app.documents.document

/**
 * A non-blank webpage URL wins over a file asset. With neither, the document itself opens.
 */
fun createTarget(button: ButtonItem, document: DocumentItem): DocumentTarget {
    // isNullOrBlank guards the !! below, and a URL of only spaces counts as absent and falls
    // through to the asset check.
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
    // The cast is needed because document is an extension property here, and Kotlin cannot
    // smart-cast such a property.
    return if (document is DirectoryItem && (document as DirectoryItem).hasChildren()) {
        DirectoryTarget(document)
    } else if (buttons.size == 1 && document.description.isBlank() && !document.hasVideo) {
        // single() cannot throw here because the size check just above ensured exactly one button.
        createTarget(button = buttons.single(), document = document)
    } else {
        DirectoryTarget(document)
    }
}
