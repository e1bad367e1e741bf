package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;

public final class HeaderBinding implements ViewBinding {

    public final LinearLayout root;
    public final ImageView icon1;
    public final TextView title;
    public final ImageView icon2;
    public final ImageView icon3;
    public final LinearLayout footer;

    public HeaderBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView icon1,
            @NonNull TextView title,
            @NonNull ImageView icon2,
            @NonNull ImageView icon3,
            @NonNull LinearLayout footer
    ) {
        this.root = root;
        this.icon1 = icon1;
        this.title = title;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.footer = footer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the error path can report which ID failed.
        int id;
        missingId:
        {
            // Lookup order decides which ID is reported: if both title and footer are absent, only
            // title is named.
            id = ResourceIdsFirst.headerIcon1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.headerTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ResourceIdsFirst.headerIcon2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.headerIcon3;
            ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.headerFooter;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // The root cast happens only after every child has been found, so a wrong root type
            // throws ClassCastException instead of the missing-view exception.
            return new HeaderBinding(
                    (LinearLayout) rootView,
                    icon1,
                    title,
                    icon2,
                    icon3,
                    footer
            );
        }

        // getResourceName converts the int ID kept in id into a readable resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
