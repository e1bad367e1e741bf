/*
 * Wraps an existing view that is itself a TextView, storing that single instance as both text and
 * label. There is no inflate method here, so callers must supply the view to bind themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TextBinding implements ViewBinding {

    public final TextView text;

    public final TextView label;

    public TextBinding(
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
     * Throws NullPointerException for null and ClassCastException for a view that is not a
     * TextView.
     */
    public static TextBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView label = (TextView) rootView;
        return new TextBinding(
                label,
                label
        );
    }
}
