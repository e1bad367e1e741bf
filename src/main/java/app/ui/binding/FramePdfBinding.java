/*
 * Binds a FrameLayout layout with a single PDFView child found by ID. inflate reads the layout,
 * optionally attaches it to parent, and returns bind's result; bind throws a NullPointerException
 * naming the ID when the child is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;

public final class FramePdfBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final PDFView poiDetailPdf;

    /**
     * The pdfView argument is stored in poiDetailPdf.
     */
    public FramePdfBinding(@NonNull FrameLayout rootView, @NonNull PDFView pdfView) {
        this.rootView = rootView;
        this.poiDetailPdf = pdfView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FramePdfBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attachToParent set to true requires a non-null
        // parent.
        View root = inflater.inflate(app.res.ResourceIdsThird.framePdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FramePdfBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = app.res.ResourceIdsFirst.framePdf;
            PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            return new FramePdfBinding((FrameLayout) rootView, pdfView);
        }
        // Reached only when the single PDFView lookup fails, so the message always names that one
        // ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
