/*
 * Binds a ConstraintLayout holding an ImageView and two TextViews. inflate reads the layout,
 * optionally attaches it, and returns bind's result. bind finds the image, title and subtitle by
 * ID in that order and stops at the first missing one, throwing a NullPointerException with its
 * resource name. No other state is kept; the four final fields are fixed at construction.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintImageTextsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The image argument is stored in iconImage; the other arguments go to the fields with
     * matching names.
     */
    public ConstraintImageTextsBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ImageView image, @NonNull TextView titleText,
                                       @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.iconImage = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ConstraintImageTextsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; when attachToParent is true it must be
        // non-null because addView is called on it.
        View root = inflater.inflate(app.res.ResourceIdsThird.constraintImageTexts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintImageTextsBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so breaking out reports exactly the
        // view that was not found.
        missingId:
        {
            id = app.res.ResourceIdsFirst.imageTextsImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.imageTextsTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.imageTextsSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ConstraintImageTextsBinding((ConstraintLayout) rootView, image, titleText,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
