/*
 * Holds typed references to the views of a button panel whose root is a ConstraintLayout, so
 * callers reach them without repeated lookups. The static bind method looks up each required child
 * by an id from ResourceIdsFirst, casts it to its expected widget type and passes everything to
 * the constructor. The first child not found stops the lookup and turns into a
 * NullPointerException naming that id. There is no inflate method here, so the caller must inflate
 * the layout first and hand its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;

public final class ButtonPanelBinding implements ViewBinding {

    /**
     * The object returned by getRoot; bind also passes this same object as panelMenu.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionControlsContainer;

    @NonNull
    public final Button clearActionButton;

    @NonNull
    public final ConstraintLayout panelMenu;

    @NonNull
    public final ImageView secondarySwapIcon;

    @NonNull
    public final ImageView tertiaryCloseIcon;

    public ButtonPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout actionControlsContainer, @NonNull Button clearActionButton,
            @NonNull ConstraintLayout panelMenu, @NonNull ImageView secondarySwapIcon,
            @NonNull ImageView tertiaryCloseIcon) {
        this.rootView = rootView;
        this.actionControlsContainer = actionControlsContainer;
        this.clearActionButton = clearActionButton;
        this.panelMenu = panelMenu;
        this.secondarySwapIcon = secondarySwapIcon;
        this.tertiaryCloseIcon = tertiaryCloseIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Needs a rootView that is a ConstraintLayout; any other type fails with ClassCastException at
     * the casts below, and a child of the wrong widget type fails the same way at its own cast.
     */
    @NonNull
    public static ButtonPanelBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = ResourceIdsFirst.actionControlsContainer;
            LinearLayout actionControlsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionControlsContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.clearActionButton;
            Button clearActionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (clearActionButton == null) {
                break missingId;
            }

            // panelMenu is not looked up by id: the root itself is reused, so panelMenu and
            // rootView end up as the same object.
            ConstraintLayout panelMenu = (ConstraintLayout) rootView;

            id = ResourceIdsFirst.secondarySwapIcon;
            ImageView secondarySwapIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondarySwapIcon == null) {
                break missingId;
            }

            id = ResourceIdsFirst.tertiaryCloseIcon;
            ImageView tertiaryCloseIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tertiaryCloseIcon == null) {
                break missingId;
            }

            return new ButtonPanelBinding((ConstraintLayout) rootView, actionControlsContainer,
                    clearActionButton, panelMenu, secondarySwapIcon, tertiaryCloseIcon);
        }
        // Reached only through a break; id still holds the last id assigned before it, so the
        // message names the view that was not found, in the package:type/entry form that
        // getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
