/* Stand-in for pdfium-android's PdfDocument (used by the PDFView stand-in): only its Link, a link in a page. */
package com.shockwave.pdfium;

public class PdfDocument {

    public static class Link {
        private final Integer destPageIdx;
        private final String uri;

        /**
         * Takes no bounds, unlike pdfium-android's Link, which also takes a RectF.
         */
        public Link(Integer destPageIdx, String uri) {
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
