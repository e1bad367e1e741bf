package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;

public final class ToolbarBinding2 implements ViewBinding {

    public final Toolbar toolbar;
    public final ImageView icon1;
    public final ImageView icon2;
    public final Toolbar root;

    public ToolbarBinding2(@NonNull Toolbar toolbar, @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull Toolbar root) {
        this.toolbar = toolbar;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.root = root;
    }


    @Override
    @NonNull
    public Toolbar getRoot() {
        // This returns the toolbar field, which is the same object as root when the binding comes
        // from bind.
        return toolbar;
    }
    @NonNull
    public static ToolbarBinding2 bind(@NonNull View view) {
        // id keeps the latest lookup's ID, so the exception names the icon that was absent.
        int id;
        missingId:
        {
            id = ResourceIdsFirst.toolbarIcon1;
            ImageView icon1 = ViewBindings.findChildViewById(view, id);
            if (icon1 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.toolbarIcon2;
            ImageView icon2 = ViewBindings.findChildViewById(view, id);
            if (icon2 == null) {
                break missingId;
            }
            // The cast comes after both lookups, so a view that is not a Toolbar fails only once
            // both icons have been found.
            Toolbar toolbar = (Toolbar) view;
            return new ToolbarBinding2(toolbar, icon1, icon2, toolbar);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
