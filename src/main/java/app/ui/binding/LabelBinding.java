/*
 * Wraps an inflated view that is itself a TextView, so the binding holds that single view under
 * both text and label. inflate builds it from ResourceIdsThird.label and passes it to bind, which
 * casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;

public final class LabelBinding implements ViewBinding {

    public final TextView text;

    public final TextView label;

    public LabelBinding(
            final TextView text,
            final TextView label
    ) {
        this.text = text;
        this.label = label;
    }

    @Override
    public TextView getRoot() {
        return text;
    }

    /**
     * A null view throws NullPointerException and a non-TextView root throws ClassCastException;
     * otherwise text and label always reference the same instance.
     */
    public static LabelBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView label = (TextView) rootView;
        return new LabelBinding(
                label,
                label
        );
    }

    @NonNull
    public static LabelBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent supplies layout params while attachToRoot is false, and the view is added by hand
        // afterwards; that step needs a non-null parent.
        final View view = inflater.inflate(ResourceIdsThird.label, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
