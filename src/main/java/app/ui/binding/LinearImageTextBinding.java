/*
 * Binds a LinearLayout layout holding an ImageView and a TextView, found by ID in that order.
 * inflate reads the layout, optionally attaches it to parent, and passes the root to bind. bind
 * returns the binding or throws a NullPointerException with the resource name of the first view it
 * could not find.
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

public final class LinearImageTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    public LinearImageTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
                                  @NonNull TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LinearImageTextBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; the add below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(app.res.ResourceIdsThird.linearImageText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearImageTextBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the lookup that failed, which the error path turns into a
        // resource name.
        missingId:
        {
            id = app.res.ResourceIdsFirst.imageTextImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.imageTextText;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new LinearImageTextBinding((LinearLayout) rootView, image, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
