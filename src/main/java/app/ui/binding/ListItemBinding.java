/*
 * Binds a list item inflated from ResourceIdsThird.listItem: a ConstraintLayout root with one
 * ImageView and two TextViews. inflate creates the view and passes it to bind. bind finds the
 * three children in order by ids from ResourceIdsFirst, casting each, and throws a
 * NullPointerException naming the first id that yields no view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class ListItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView futureIntentIcon;

    @NonNull
    public final TextView periodLabel;

    @NonNull
    public final TextView valueLabel;

    public ListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView futureIntentIcon, @NonNull TextView periodLabel,
            @NonNull TextView valueLabel) {
        this.rootView = rootView;
        this.futureIntentIcon = futureIntentIcon;
        this.periodLabel = periodLabel;
        this.valueLabel = valueLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters, and false stops the inflater from
        // attaching; addView runs when attachToParent is true and then needs a non-null parent.
        View root = inflater.inflate(ResourceIdsThird.listItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            // If this icon is missing, id already holds its id at the break, so the message names
            // futureIntentIcon and the two labels are never searched.
            id = ResourceIdsFirst.futureIntentIcon;
            ImageView futureIntentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (futureIntentIcon == null) {
                break missingId;
            }

            id = ResourceIdsFirst.periodLabel;
            TextView periodLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (periodLabel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.valueLabel;
            TextView valueLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueLabel == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; this cast checks that only after all children
            // are found.
            return new ListItemBinding((ConstraintLayout) rootView, futureIntentIcon, periodLabel,
                    valueLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
