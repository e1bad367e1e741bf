/*
 * Gives typed access to the children of a LinearLayout-rooted card layout: two TextViews, two
 * ImageViews, a RelativeLayout and a ConstraintLayout. inflate creates the view from
 * ResourceIdsThird.item_about and passes it to bind. bind looks up each child by id in a fixed
 * order and stops at the first one that is missing. Some fields take their view from ids with
 * different names, as noted on the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintCardBinding implements ViewBinding {

    public final LinearLayout root;

    /**
     * Filled from the TextView with id ResourceIdsFirst.text, not from an id named title.
     */
    public final TextView title;
    /**
     * Filled from the ImageView with id ResourceIdsFirst.card_icon.
     */
    public final ImageView icon;
    public final RelativeLayout badge;
    public final TextView subtitle;
    /**
     * Filled from the ConstraintLayout with id ResourceIdsFirst.card_content.
     */
    public final ConstraintLayout content;
    public final ImageView thumbnail;

    /**
     * Arguments are positional and include two TextViews and two ImageViews, so swapped arguments
     * compile but mislabel fields; bind passes them in declaration order.
     */
    public ConstraintCardBinding(
            final LinearLayout root,
            final TextView title,
            final ImageView icon,
            final RelativeLayout badge,
            final TextView subtitle,
            final ConstraintLayout content,
            final ImageView thumbnail
    ) {
        this.root = root;
        this.title = title;
        this.icon = icon;
        this.badge = badge;
        this.subtitle = subtitle;
        this.content = content;
        this.thumbnail = thumbnail;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Resolves title, icon, badge, subtitle, content and thumbnail in that order. The first id
     * with no matching descendant throws NullPointerException with its resource name from
     * getResourceName. A view of the wrong class for its id throws ClassCastException at its cast.
     */
    public static ConstraintCardBinding bind(@NonNull final View rootView) {
        final int idText = ResourceIdsFirst.text;
        final TextView title;
        if ((title = (TextView) ViewBindings.findChildViewById(rootView, idText)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idText)));
        }
        final int idIcon = ResourceIdsFirst.card_icon;
        final ImageView icon;
        if ((icon = (ImageView) ViewBindings.findChildViewById(rootView, idIcon)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idIcon)));
        }
        final int idBadge = ResourceIdsFirst.badge;
        final RelativeLayout badge;
        if ((badge = (RelativeLayout) ViewBindings.findChildViewById(rootView, idBadge)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idBadge)));
        }
        final int idSubtitle = ResourceIdsFirst.subtitle;
        final TextView subtitle;
        if ((subtitle = (TextView) ViewBindings.findChildViewById(rootView, idSubtitle)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSubtitle)));
        }
        final int idContent = ResourceIdsFirst.card_content;
        final ConstraintLayout content;
        if ((content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, idContent)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idContent)));
        }
        final int idThumbnail = ResourceIdsFirst.thumbnail;
        final ImageView thumbnail;
        if ((thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, idThumbnail)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idThumbnail)));
        }
        // rootView is cast to LinearLayout only after all six lookups pass, so a wrong root type
        // is the last error that can occur.
        return new ConstraintCardBinding(
                (LinearLayout) rootView,
                title,
                icon,
                badge,
                subtitle,
                content,
                thumbnail
        );
    }

    @NonNull
    public static ConstraintCardBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent lends layout params during inflation and is attached to only when attachToParent
        // is true, which then requires parent to be non-null.
        final View view = inflater.inflate(ResourceIdsThird.item_about, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
