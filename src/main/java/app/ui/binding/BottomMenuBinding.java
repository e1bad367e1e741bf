/*
 * Wraps the bottom-menu layout. inflate reads the layout resource, optionally adds it to a parent,
 * and passes the root to bind. bind looks up five child views by ID and returns a filled binding,
 * or throws a NullPointerException naming the first view it could not find. The included section
 * is not kept as a raw view: its view is handed to ToolbarBinding3.bind, and that nested binding
 * is stored in includedBinding. Every field is final and set once in the constructor, so a binding
 * reflects the hierarchy as it was when bind ran.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

public final class BottomMenuBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final BottomMenu bottomMenu;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Holds a nested binding rather than a view. It is built from the view found under the
     * bottomMenuIncluded ID, and that view's children are reached through it.
     */
    @NonNull
    public final ToolbarBinding3 includedBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView image;

    public BottomMenuBinding(@NonNull FrameLayout rootView, @NonNull BottomMenu bottomMenu,
                             @NonNull LinearLayout contentLayout,
                             @NonNull ToolbarBinding3 includedBinding,
                             @NonNull RecyclerView recyclerView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.bottomMenu = bottomMenu;
        this.contentLayout = contentLayout;
        this.includedBinding = includedBinding;
        this.recyclerView = recyclerView;
        this.image = image;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomMenuBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater and the add is done by hand below, so parent only
        // supplies layout params here. When attachToParent is true, parent must not be null
        // because addView is called on it.
        View root = inflater.inflate(app.res.ResourceIdsThird.bottomMenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomMenuBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID in id before searching, so a break out of this labeled block
        // leaves id holding the first missing view's ID for the error path after the block.
        missingId:
        {
            id = app.res.ResourceIdsFirst.bottomMenu;
            BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (bottomMenu == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.bottomMenuContent;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.bottomMenuIncluded;
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            // ToolbarBinding3.bind runs here, before the recycler and image are looked up, so it
            // has already run on the included view even when a later lookup breaks out.
            ToolbarBinding3 binding_includedBinding = ToolbarBinding3.bind(includedBinding);

            id = app.res.ResourceIdsFirst.bottomMenuRecycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.bottomMenuImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException here even when every child was found.
            return new BottomMenuBinding((FrameLayout) rootView, bottomMenu, contentLayout,
                    binding_includedBinding, recyclerView, image);
        }
        // getResourceName turns the numeric ID back into its resource name, so the message ends
        // with a readable name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
