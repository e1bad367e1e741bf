/*
 * Gives typed, final references to the views of the drawer screen layout, whose root view is
 * itself a DrawerLayout. inflate passes a null parent to inflateWith, which inflates the layout,
 * adds it to the parent only when asked, and then hands the result to bind. bind looks up each
 * required child by its resource ID, in a fixed order. It wraps the navigation and toolbar
 * subtrees in their own bindings, and either builds the whole binding or throws at the first ID it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class DrawerScreenBinding implements ViewBinding {

    public final FrameLayout frame;

    public final DrawerLayout drawer;
    /**
     * navigationBar and toolbar are nested bindings built from child subtrees, not views, so their
     * inner views are reached through them.
     */
    public final NavigationDrawerBinding navigationBar;
    public final ToolbarBinding2 toolbar;
    public final ImageView icon;

    public final FragmentContainerView fragmentContainer;
    public final DrawerLayout root;

    /**
     * When built by bind, root and drawer receive the same object, because the inflated root view
     * is the DrawerLayout.
     */
    public DrawerScreenBinding(DrawerLayout root, DrawerLayout drawer, NavigationDrawerBinding navigationBar, ToolbarBinding2 toolbar, ImageView icon, FragmentContainerView fragmentContainer, FrameLayout drawerFrame) {
        this.drawer = drawer;
        this.navigationBar = navigationBar;
        this.toolbar = toolbar;
        this.icon = icon;
        this.fragmentContainer = fragmentContainer;
        this.root = root;
        this.frame = drawerFrame;
    }


    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }
    @NonNull
    public static DrawerScreenBinding bind(@NonNull View view) {
        // id always holds the ID of the lookup in progress, so after a break out of the labeled
        // block it still names the view that was not found.
        int id;
        missingId:
        {
            // This cast runs before any lookup, so a root that is not a DrawerLayout fails with
            // ClassCastException rather than the missing-view exception.
            DrawerLayout drawer = (DrawerLayout) view;
            id = ResourceIdsFirst.navigationBar;
            View viewNavigationBar = ViewBindings.findChildViewById(view, id);
            if (viewNavigationBar == null) {
                break missingId;
            }
            // The nested bind checks its own required children and can throw before the toolbar
            // lookup runs.
            NavigationDrawerBinding navigationBar = NavigationDrawerBinding.bind(viewNavigationBar);
            id = ResourceIdsFirst.toolbar;
            View viewToolbar = ViewBindings.findChildViewById(view, id);
            if (viewToolbar == null) {
                break missingId;
            }
            ToolbarBinding2 toolbar = ToolbarBinding2.bind(viewToolbar);
            id = ResourceIdsFirst.drawerIcon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }
            id = ResourceIdsFirst.drawerFragmentContainer;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = ResourceIdsFirst.drawerFrame;
            FrameLayout drawerFrame = ViewBindings.findChildViewById(view, id);
            if (drawerFrame == null) {
                break missingId;
            }
            return new DrawerScreenBinding(drawer, drawer, navigationBar, toolbar, icon, fragmentContainer, drawerFrame);
        }
        // This code is reached only through a break; getResourceName turns the numeric ID into its
        // resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWith(inflater, null, false);
    }
    @NonNull
    public static DrawerScreenBinding inflateWith( @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false still uses the parent to build layout params, and the
        // explicit addView below decides attachment.
        View view = inflater.inflate(ResourceIdsThird.drawerScreen, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }
}
