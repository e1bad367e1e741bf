/*
 * Binds a LinearLayout layout containing a NestedScrollView, a TextView and an ImageView. bind
 * finds them by ID in that order; each lookup searches the subtree under the root's children, so
 * views nested inside the scroll view are found as well. It returns the binding or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public final class LinearScrollImageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView poiDetailDescription;

    @NonNull
    public final ImageView poiDetailImage;

    /**
     * label is stored in poiDetailDescription and icon in poiDetailImage; the field names differ
     * from the parameter names.
     */
    public LinearScrollImageBinding(@NonNull LinearLayout rootView,
                                    @NonNull NestedScrollView scrollView, @NonNull TextView label,
                                    @NonNull ImageView icon) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.poiDetailDescription = label;
        this.poiDetailImage = icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LinearScrollImageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attachToParent true requires a non-null parent
        // because addView is called on it.
        View root = inflater.inflate(app.res.ResourceIdsThird.linearScrollImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearScrollImageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break reports the view that failed; for example, a
        // missing label reports scrollImageLabel even if the icon is missing too.
        missingId:
        {
            id = app.res.ResourceIdsFirst.scrollImageScroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.scrollImageLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.scrollImageIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new LinearScrollImageBinding((LinearLayout) rootView, scrollView, label, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
