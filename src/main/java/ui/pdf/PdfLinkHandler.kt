/*
 * Handles taps on PDF links. A link with a URI goes to openUrl, and text that looks like a phone
 * number gets a tel: prefix first. A link with only a page destination makes the viewer jump to
 * that page.
 */
package ui.pdf

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.LinkHandler
import galsatia.pgs.com.galsatia.components.webview.openUrl
import com.github.barteksc.pdfviewer.model.LinkTapEvent

class PdfLinkHandler(val pdfView: PDFView) : LinkHandler {
    private fun openUri(uriString: String) {
        var originalUriEntrie: String? = uriString

        if (originalUriEntrie!!.startsWith("Tel:") || originalUriEntrie.startsWith("TEL:")) {
            // Every case-insensitive tel: becomes lowercase, so TEL:555 becomes tel:555.
            originalUriEntrie = originalUriEntrie.replace("tel:", "tel:", ignoreCase = true)
        } else if (Regex("\\+*([0-9]{6,}[\\- \\.]*)?(\\([0-9]{6,}\\)[\\- \\.]*)?([0-9][0-9\\- \\.]{6,}[0-9])")
                .containsMatchIn(
            originalUriEntrie
        )) {
            // A match is a run of digits, dashes, spaces or dots at least eight characters long,
            // starting and ending with a digit, so 555-1234 becomes tel:555-1234. A string already
            // starting with tel: in any case gets no second prefix.
            if (!originalUriEntrie.startsWith("tel:", ignoreCase = true)) {
                originalUriEntrie =  "tel:${originalUriEntrie}"
            }
        }

        openUrl(pdfView.context, originalUriEntrie)
    }

    override fun handleLinkEvent(linkClickEvent: LinkTapEvent) {
        val link = linkClickEvent.link

        val uri = link.uri
        val destPageIdx = link.destPageIdx

        // A non-empty URI wins over a page destination, and an empty one counts as absent.
        if (uri != null && uri.isNotEmpty()) {
            openUri(uri)
        } else if (destPageIdx != null) {
            pdfView.jumpTo(destPageIdx)
        }
    }
}
