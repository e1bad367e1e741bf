/*
 * Provides inflate and bind for ResourceIdsThird.numberPicker. inflate creates the view and passes
 * the root to bind. bind searches no ids: it rejects a null root and casts it, so both fields come
 * from that one cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import app.res.ResourceIdsThird;

/**
 * The layout is a single NumberPicker. rootView and secondPicker are the same object.
 */
public final class NumberPickerBinding implements ViewBinding {

    @NonNull
    public final NumberPicker rootView;

    @NonNull
    public final NumberPicker secondPicker;

    public NumberPickerBinding(@NonNull NumberPicker rootView, @NonNull NumberPicker digitPicker) {
        this.rootView = rootView;
        this.secondPicker = digitPicker;
    }

    @Override
    @NonNull
    public NumberPicker getRoot() {
        return rootView;
    }

    @NonNull
    public static NumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NumberPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsThird.numberPicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NumberPickerBinding bind(@NonNull View rootView) {
        // A null root is rejected with a NullPointerException naming the parameter, before the
        // cast is tried.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a NumberPicker fails here with ClassCastException; no id is searched,
        // so there is no missing-view message.
        NumberPicker digitPicker = (NumberPicker) rootView;
        return new NumberPickerBinding((NumberPicker) rootView, digitPicker);
    }
}
