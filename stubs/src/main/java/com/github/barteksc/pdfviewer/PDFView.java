/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's PDFView, which is not on Maven Central and
 * renders through native pdfium. It has only the members the app calls, under the library's names.
 * It shows one page at a time through Android's own PdfRenderer: load() opens the file, reports
 * its page count to the onLoad listener and shows the default page; a fling (sideways with
 * swipeHorizontal, else up or down) goes to the next or previous page; a tap on a link of the page
 * goes to the link handler, with the link's URI or its destination page.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageGotoLinkContent;
import android.graphics.pdf.content.PdfPageLinkContent;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PDFView extends RelativeLayout {

    private final ImageView pageView;
    private final GestureDetector gestures;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int currentPage;
    private int pageCount;
    private boolean swipeHorizontal;
    private LinkHandler linkHandler;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pageView.setBackgroundColor(Color.WHITE);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float velocity = swipeHorizontal ? velocityX : velocityY;
                // Any fling moves exactly one page, whatever its speed, and pageFling changes
                // nothing; the library scrolls freely unless pageFling is set.
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapAt(e.getX(), e.getY());
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Shows the page of that index, kept within the document's pages. */
    public void jumpTo(int page) {
        currentPage = Math.max(Math.min(page, pageCount - 1), 0);
        if (renderer == null || pageCount == 0) return;
        try (PdfRenderer.Page pdfPage = renderer.openPage(currentPage)) {
            float scale = getWidth() > 0 ? (float) getWidth() / pdfPage.getWidth() : 1f;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(pdfPage.getWidth() * scale)),
                    Math.max(1, Math.round(pdfPage.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageView.setImageBitmap(bitmap);
        }
    }

    public void recycle() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (IOException ignored) {
            // the document is being let go
        }
        renderer = null;
        descriptor = null;
        pageCount = 0;
        currentPage = 0;
        pageView.setImageDrawable(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) jumpTo(currentPage);
    }

    /** Hands the link under the tapped point (in this view's pixels) to the link handler. */
    private boolean tapAt(float x, float y) {
        if (renderer == null || linkHandler == null || pageView.getDrawable() == null) return false;
        float[] point = {x, y};
        Matrix toBitmap = new Matrix();
        pageView.getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(point);
        try (PdfRenderer.Page pdfPage = renderer.openPage(currentPage)) {
            float scale = (float) pdfPage.getWidth() / pageView.getDrawable().getIntrinsicWidth();
            float pageX = point[0] * scale;
            float pageY = point[1] * scale;
            for (PdfPageLinkContent link : pdfPage.getLinkContents()) {
                if (contains(link.getBounds(), pageX, pageY)) {
                    linkHandler.handleLinkEvent(new LinkTapEvent(new PdfDocument.Link(null, link.getUri().toString())));
                    return true;
                }
            }
            for (PdfPageGotoLinkContent link : pdfPage.getGotoLinks()) {
                if (contains(link.getBounds(), pageX, pageY)) {
                    linkHandler.handleLinkEvent(new LinkTapEvent(new PdfDocument.Link(link.getDestination().getPageNumber(), null)));
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(List<RectF> bounds, float x, float y) {
        for (RectF rect : bounds) {
            if (rect.contains(x, y)) return true;
        }
        return false;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean horizontal;
        private LinkHandler linkHandler;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * This and the other value-free switches (annotations, antialiasing, autoSpacing,
         * pageSnap, pageFling, disableLongpress) are accepted and ignored, unlike the library,
         * which applies each of them.
         */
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
            this.horizontal = horizontal;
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

        /** Opens the file; a file that is missing or not a PDF, or a runtime without PdfRenderer, leaves the view empty. */
        public void load() {
            // Opening the file and the onLoad callback both happen at once on the calling thread,
            // unlike the library, which decodes on a background task and reports afterwards.
            recycle();
            PDFView.this.swipeHorizontal = horizontal;
            PDFView.this.linkHandler = linkHandler;
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                pageCount = renderer.getPageCount();
            } catch (IOException | RuntimeException | LinkageError e) {
                // not a PDF, or no PdfRenderer (a JVM without Android's native pdfium)
                recycle();
            }
            jumpTo(defaultPage);
            // A failed open still reaches onLoad, with a page count of zero, where the library
            // calls its onError listener instead.
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
        }
    }
}
