/*
 * bind rejects a null root, casts it to Toolbar and builds the binding. There are no child lookups
 * and no inflate method, so callers such as SearchScreenBinding pass in a view they have already
 * found.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only view is the root Toolbar. rootView and toolbar are the same object.
 */
public final class ToolbarBinding3 implements ViewBinding {

    @NonNull
    public final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    public ToolbarBinding3(@NonNull Toolbar rootView, @NonNull Toolbar rootToolbar) {
        this.rootView = rootView;
        this.toolbar = rootToolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding3 bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type fails here with ClassCastException.
        Toolbar rootToolbar = (Toolbar) rootView;
        return new ToolbarBinding3((Toolbar) rootView, rootToolbar);
    }
}
