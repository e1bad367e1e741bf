/*
 * Binds a ConstraintLayout holding a divider view and two TextViews. inflate reads the layout and
 * passes its root to bind, which finds each child by ID and either returns the binding or throws a
 * NullPointerException naming the first missing one. Lookups run divider, first text, second text,
 * so when several are absent only the earliest in that order is reported.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintDividerTextsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as a plain View, so a view of any class under this ID satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public ConstraintDividerTextsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
                                         @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.divider = divider;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ConstraintDividerTextsBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. Attaching is done by hand below and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(app.res.ResourceIdsThird.constraintDividerTexts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintDividerTextsBinding bind(@NonNull View rootView) {
        int id;
        // A break skips the return and falls through to the error path, with id still set to the
        // view that was not found.
        missingId:
        {
            id = app.res.ResourceIdsFirst.dividerTextsDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.dividerTextsFirst;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.dividerTextsSecond;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a ConstraintLayout, even when
            // every child was found.
            return new ConstraintDividerTextsBinding((ConstraintLayout) rootView, divider, firstText,
                    secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
