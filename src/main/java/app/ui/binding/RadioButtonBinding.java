/*
 * Binds a layout made of a single RadioButton. bind performs no ID lookups: it rejects null and
 * casts the root. inflate reads the layout, optionally attaches it to parent, then delegates to
 * bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The root is the RadioButton itself, so rootView and radioButtonCopy are the same object.
 */
public final class RadioButtonBinding implements ViewBinding {
    @NonNull
    public final RadioButton rootView;

    @NonNull
    public final RadioButton radioButtonCopy;

    public RadioButtonBinding(@NonNull RadioButton rootView, @NonNull RadioButton radioButton) {
        this.rootView = rootView;
        this.radioButtonCopy = radioButton;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RadioButtonBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching is done by hand and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(app.res.ResourceIdsThird.radioButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioButtonBinding bind(@NonNull View rootView) {
        // @NonNull is not checked at runtime, so null is caught here with a message naming
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any root other than a RadioButton throws ClassCastException.
        RadioButton radioButton = (RadioButton) rootView;
        return new RadioButtonBinding(radioButton, radioButton);
    }
}
