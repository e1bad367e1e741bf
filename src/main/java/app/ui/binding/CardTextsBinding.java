/*
 * Binds a layout whose root is a CardView holding three TextViews, looked up by ID in title,
 * subtitle, value order. It has bind but no inflate. ScrollViewFormBinding calls it on each of its
 * two included sections, so each search is scoped to one section's view and the same IDs can
 * repeat across sections.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public final class CardTextsBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView value;

    public CardTextsBinding(@NonNull CardView rootView, @NonNull TextView title,
                            @NonNull TextView subtitle, @NonNull TextView value) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardTextsBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the first view not found, and
        // that view is the one reported below.
        int id;
        missingId:
        {
            id = app.res.ResourceIdsFirst.cardTextsTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.cardTextsSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.cardTextsValue;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // The root passed in must be a CardView, otherwise this cast throws; for an included
            // section, the included layout's root must therefore be a CardView.
            return new CardTextsBinding((CardView) rootView, title, subtitle, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
