/*
 * Binds a LinearLayout layout holding two Buttons found by ID. inflate reads the layout,
 * optionally attaches it, and returns bind's result. bind checks the first button and then the
 * second, and throws a NullPointerException naming the first ID that yields nothing, so with both
 * missing only the first button's ID appears.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LinearButtonsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    public LinearButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
                                @NonNull Button secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LinearButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; attaching is done by hand and fails on a null
        // parent when attachToParent is true.
        View root = inflater.inflate(app.res.ResourceIdsThird.linearButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearButtonsBinding bind(@NonNull View rootView) {
        int id;
        // The ID is stored before each lookup so that a break leaves it pointing at the missing
        // button.
        missingId:
        {
            id = app.res.ResourceIdsFirst.buttonsFirst;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.buttonsSecond;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new LinearButtonsBinding((LinearLayout) rootView, firstButton, secondButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
