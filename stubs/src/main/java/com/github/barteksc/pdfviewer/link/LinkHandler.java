/* Stand-in for android-pdf-viewer's LinkHandler (see PDFView): what a tap on a link in the PDF calls. */
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
