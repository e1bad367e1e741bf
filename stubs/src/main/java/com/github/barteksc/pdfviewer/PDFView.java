/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's PDFView, which is not on Maven Central and
 * renders through native pdfium. It has only the members the app calls, under the library's names.
 * It renders nothing: load() keeps the settings, moves to the default page and reports a document
 * of no pages to the onLoad listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

public class PDFView extends RelativeLayout {

    private int currentPage;
    private File file;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void jumpTo(int page) {
        currentPage = Math.max(page, 0);
    }

    public void recycle() {
        file = null;
        currentPage = 0;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private LinkHandler linkHandler;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public Configurator disableLongpress() {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator linkHandler(LinkHandler handler) {
            linkHandler = handler;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            jumpTo(defaultPage);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(0);
            }
        }
    }
}
