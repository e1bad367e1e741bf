/*
 * Gives typed access to a Toolbar root and three of its children: a start icon, a title TextView
 * and an action ImageView. There is no inflate method, so callers pass an existing view to bind.
 * bind stores the cast root under both toolbar and toolbarRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.res.ResourceIdsFirst;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {

    public final Toolbar toolbar;

    public final ImageView iconStart;
    public final TextView title;
    /**
     * Always the same instance as toolbar, because bind passes the cast rootView for both
     * constructor arguments.
     */
    public final Toolbar toolbarRoot;
    public final ImageView action;

    public ToolbarBinding(
            final Toolbar toolbar,
            final ImageView iconStart,
            final TextView title,
            final Toolbar toolbarRoot,
            final ImageView action
    ) {
        this.toolbar = toolbar;
        this.iconStart = iconStart;
        this.title = title;
        this.toolbarRoot = toolbarRoot;
        this.action = action;
    }

    @Override
    public Toolbar getRoot() {
        return toolbar;
    }

    /**
     * Order is icon_start, toolbar_title, the root cast, then toolbar_action. A missing id throws
     * NullPointerException with its resource name from getResourceName, and a wrong class throws
     * ClassCastException. For example, a root that is not a Toolbar is only reported after the
     * first two lookups succeed, and before the action lookup runs.
     */
    public static ToolbarBinding bind(@NonNull final View rootView) {
        final int idIconStart = ResourceIdsFirst.icon_start;
        final ImageView iconStart;
        if ((iconStart = (ImageView) ViewBindings.findChildViewById(rootView, idIconStart)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idIconStart)));
        }
        final int idTitle = ResourceIdsFirst.toolbar_title;
        final TextView title;
        if ((title = (TextView) ViewBindings.findChildViewById(rootView, idTitle)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idTitle)));
        }
        final Toolbar toolbarRoot = (Toolbar) rootView;
        final int idToolbarAction = ResourceIdsFirst.toolbar_action;
        final ImageView action;
        if ((action = (ImageView) ViewBindings.findChildViewById(rootView, idToolbarAction)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idToolbarAction)));
        }
        return new ToolbarBinding(
                toolbarRoot,
                iconStart,
                title,
                toolbarRoot,
                action
        );
    }
}
