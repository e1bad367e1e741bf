/*
 * Wraps an inflated view that is itself an ImageView, so the binding holds one image view under
 * both fields. inflate builds it from ResourceIdsThird.tags and passes it to bind, which casts the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;

public final class ImageBinding implements ViewBinding {

    public final ImageView root;

    public final ImageView image;

    public ImageBinding(
            final ImageView root,
            final ImageView image
    ) {
        this.root = root;
        this.image = image;
    }

    @Override
    public ImageView getRoot() {
        return root;
    }

    /**
     * Throws NullPointerException for null input and ClassCastException when the root is not an
     * ImageView; root and image are always the same object.
     */
    public static ImageBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        ImageView image = (ImageView) rootView;
        return new ImageBinding(
                image,
                image
        );
    }

    @NonNull
    public static ImageBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflates with attachToRoot false so parent provides layout params, then attaches
        // manually; parent must be non-null when attachToParent is true.
        final View view = inflater.inflate(ResourceIdsThird.tags, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
