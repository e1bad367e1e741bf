/*
 * Gives typed access to a FrameLayout-rooted image-list layout: a container, a RecyclerView, an
 * ImageView and an included toolbar. The toolbar is bound through a nested ToolbarBinding3.
 * inflate creates the view from ResourceIdsThird.fragment_recycler_panel, standalone or under a
 * parent, and calls bind. bind requires all four children and stops at the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding implements ViewBinding {

    public final FrameLayout root;

    public final FrameLayout container;
    /**
     * Filled from the RecyclerView with id ResourceIdsFirst.images_list.
     */
    public final RecyclerView recycler;
    /**
     * Filled from the ImageView with id ResourceIdsFirst.images_settings.
     */
    public final ImageView image;

    /**
     * This referenced layout already has its views described by its binding  
     * object. If you want to access these views, please use its binding object
     * directly.
     */
    public final ToolbarBinding3 placeholder;

    public RecyclerPanelBinding(
            final FrameLayout root,
            final FrameLayout container,
            final RecyclerView recycler,
            final ImageView image,
            final ToolbarBinding3 placeholder
    ) {
        this.root = root;
        this.container = container;
        this.recycler = recycler;
        this.image = image;
        this.placeholder = placeholder;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Resolves container, recycler, image and toolbar in that order. The first missing id throws
     * NullPointerException with its resource name from getResourceName, so later ones are not
     * checked. A wrong view class throws ClassCastException at its cast.
     */
    public static RecyclerPanelBinding bind(@NonNull final View rootView) {
        final int idContainer = ResourceIdsFirst.container;
        final FrameLayout container;
        if ((container = (FrameLayout) ViewBindings.findChildViewById(rootView, idContainer)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idContainer)));
        }
        final int idImagesList = ResourceIdsFirst.images_list;
        final RecyclerView recycler;
        if ((recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, idImagesList)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idImagesList)));
        }
        final int idSettings = ResourceIdsFirst.images_settings;
        final ImageView image;
        if ((image = (ImageView) ViewBindings.findChildViewById(rootView, idSettings)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSettings)));
        }
        // The toolbar is taken as a plain View and only then handed to ToolbarBinding3.bind, so
        // its presence is checked here before its own children are looked up.
        final int idToolbar = ResourceIdsFirst.toolbar;
        final View fragmentToolbar;
        if ((fragmentToolbar = ViewBindings.findChildViewById(rootView, idToolbar)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idToolbar)));
        }
        final ToolbarBinding3 placeholder = ToolbarBinding3.bind(fragmentToolbar);
        // rootView is cast to FrameLayout only after all lookups and the nested binding have
        // completed.
        return new RecyclerPanelBinding(
                (FrameLayout) rootView,
                container,
                recycler,
                image,
                placeholder
        );
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerPanelBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent lends layout params during inflation, and the view is attached only on request,
        // which requires a non-null parent.
        final View view = inflater.inflate(ResourceIdsThird.fragment_recycler_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
