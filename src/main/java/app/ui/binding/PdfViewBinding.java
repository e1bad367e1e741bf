/*
 * Binds a layout made of a single PDFView with no child lookups: bind checks for null and casts
 * the root itself. inflate reads the layout, optionally attaches it, and delegates to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * The layout's root is itself the PDFView, so rootView and pdfViewer always refer to the same
 * object.
 */
public final class PdfViewBinding implements ViewBinding {
    @NonNull
    public final PDFView rootView;

    @NonNull
    public final PDFView pdfViewer;

    public PdfViewBinding(@NonNull PDFView rootView, @NonNull PDFView pdfView) {
        this.rootView = rootView;
        this.pdfViewer = pdfView;
    }

    @Override
    @NonNull
    public PDFView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PdfViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params are taken from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdfViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // parent only supplies layout params; when attachToParent is true it must not be null.
        View root = inflater.inflate(app.res.ResourceIdsThird.pdfView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdfViewBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with
        // a message naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a PDFView throws ClassCastException here.
        PDFView pdfView = (PDFView) rootView;
        return new PdfViewBinding(pdfView, pdfView);
    }
}
