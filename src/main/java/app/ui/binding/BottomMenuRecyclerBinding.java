/*
 * Gives typed access to the children of a recycler-based menu layout whose root is a FrameLayout:
 * a BottomMenu, header and footer LinearLayouts, an ImageView and a RecyclerView. inflate creates
 * the view from ResourceIdsThird.dialog_recycler_menu and hands it to bind. bind resolves each
 * child by id and fails on the first one that is missing. It uses the same list_* ids as the
 * scrolling list menu binding, but it has no NestedScrollView lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

public final class BottomMenuRecyclerBinding implements ViewBinding {

    public final FrameLayout root;

    public final BottomMenu menu;
    public final LinearLayout header;
    /**
     * Holds the ImageView found under ResourceIdsFirst.list_icon; the constructor takes it through
     * its parameter named icon.
     */
    public final ImageView directoryItemBackground;
    public final LinearLayout footer;
    public final RecyclerView recycler;

    public BottomMenuRecyclerBinding(
            final FrameLayout root,
            final BottomMenu menu,
            final LinearLayout header,
            final ImageView icon,
            final LinearLayout footer,
            final RecyclerView recycler
    ) {
        this.root = root;
        this.menu = menu;
        this.header = header;
        this.directoryItemBackground = icon;
        this.footer = footer;
        this.recycler = recycler;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Looks the five children up in order (menu, header, icon, footer, recycler). A missing id
     * throws NullPointerException with the resource name from getResourceName, and a view of the
     * wrong class throws ClassCastException at its cast. Nothing after the failing step is
     * resolved.
     */
    public static BottomMenuRecyclerBinding bind(@NonNull final View rootView) {
        final int idBottomMenu = ResourceIdsFirst.list_bottom_menu;
        final BottomMenu menu;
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
        // The RecyclerView comes from ResourceIdsFirst.item_list; the local name idList does not
        // match the field it fills.
        final int idList = ResourceIdsFirst.item_list;
        final RecyclerView recycler;
        if ((recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, idList)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idList)));
        }
        // The cast of rootView to FrameLayout comes after all lookups, so it can only fail once
        // every child has been found.
        return new BottomMenuRecyclerBinding(
                (FrameLayout) rootView,
                menu,
                header,
                icon,
                footer,
                recycler
        );
    }

    @NonNull
    public static BottomMenuRecyclerBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent is used only for layout params during inflation, then addView attaches the view;
        // parent must be non-null when attachToParent is true.
        final View view = inflater.inflate(ResourceIdsThird.dialog_recycler_menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
