/*
 * Gives typed access to the children of a menu layout whose root is a FrameLayout: a BottomMenu,
 * header and footer LinearLayouts, an ImageView, a NestedScrollView and a RecyclerView. inflate
 * creates the view from ResourceIdsThird.dialog_menu and passes it straight to bind. bind looks up
 * each child by its ResourceIdsFirst id and stops at the first one that is missing. The object
 * only holds the references it is given; it keeps no other state and builds nothing on its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

public final class BottomMenuListBinding implements ViewBinding {

    /**
     * Top view of the layout and the value getRoot returns; bind casts rootView to FrameLayout, so
     * the layout's outermost element must be one.
     */
    public final FrameLayout root;

    public final BottomMenu menu;
    public final LinearLayout header;
    public final ImageView icon;
    public final LinearLayout footer;
    public final NestedScrollView scroll;
    /**
     * Filled from the view with id ResourceIdsFirst.item_list, not from an id named after the
     * field.
     */
    public final RecyclerView list;

    public BottomMenuListBinding(
            final FrameLayout root,
            final BottomMenu menu,
            final LinearLayout header,
            final ImageView icon,
            final LinearLayout footer,
            final NestedScrollView scroll,
            final RecyclerView list
    ) {
        this.root = root;
        this.menu = menu;
        this.header = header;
        this.icon = icon;
        this.footer = footer;
        this.scroll = scroll;
        this.list = list;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Resolves the six children in a fixed order: menu, header, icon, footer, scroll, list. The
     * first lookup that returns null ends the method with a NullPointerException whose message is
     * built from getResourceName, so the lookups after it never run. A view that has the right id
     * but the wrong class fails its cast with ClassCastException instead.
     */
    public static BottomMenuListBinding bind(@NonNull final View rootView) {
        final int idBottomMenu = ResourceIdsFirst.list_bottom_menu;
        final BottomMenu menu;
        // findChildViewById searches the views below rootView, not rootView itself, so a child
        // nested inside another child is still found.
        if ((menu = (BottomMenu) ViewBindings.findChildViewById(rootView, idBottomMenu)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idBottomMenu)));
        }
        final int idHeader = ResourceIdsFirst.list_header;
        final LinearLayout header;
        if ((header = (LinearLayout) ViewBindings.findChildViewById(rootView, idHeader)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idHeader)));
        }
        final int idIcon = ResourceIdsFirst.list_icon;
        final ImageView icon;
        if ((icon = (ImageView) ViewBindings.findChildViewById(rootView, idIcon)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idIcon)));
        }
        final int idFooter = ResourceIdsFirst.list_footer;
        final LinearLayout footer;
        if ((footer = (LinearLayout) ViewBindings.findChildViewById(rootView, idFooter)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idFooter)));
        }
        final int idScroll = ResourceIdsFirst.scroll;
        final NestedScrollView scroll;
        if ((scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, idScroll)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idScroll)));
        }
        final int idList = ResourceIdsFirst.item_list;
        final RecyclerView list;
        if ((list = (RecyclerView) ViewBindings.findChildViewById(rootView, idList)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idList)));
        }
        // The root cast runs only after every child lookup has succeeded, so a root that is not a
        // FrameLayout surfaces last, as a ClassCastException.
        return new BottomMenuListBinding(
                (FrameLayout) rootView,
                menu,
                header,
                icon,
                footer,
                scroll,
                list
        );
    }

    @NonNull
    public static BottomMenuListBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The view is inflated with attachToRoot false so that parent only supplies its layout
        // params; it is then added manually, which needs a non-null parent when attachToParent is
        // true.
        final View view = inflater.inflate(ResourceIdsThird.dialog_menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
