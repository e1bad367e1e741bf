/*
 * Gives typed access to a FrameLayout-rooted gallery layout: a container, an optional ImageButton,
 * a GalleryView and an included toolbar. The toolbar's children are reached through a nested
 * ToolbarBinding3. inflate creates the view from ResourceIdsThird.fragment_gallery_panel, either
 * alone or under a parent, and then calls bind. bind resolves the children by id, and every one
 * except the button must be present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.components.GalleryView;

public final class GalleryPanelBinding implements ViewBinding {

    public final FrameLayout root;

    public final FrameLayout container;
    /**
     * Can be null, since bind accepts a layout without a ResourceIdsFirst.gallery_menu view;
     * callers must check it before use.
     */
    public final ImageButton button;
    public final GalleryView gallery;

    /**
     * This referenced layout already has its views described by its binding  
     * object. If you want to access these views, please use its binding object
     * directly.
     */
    public final ToolbarBinding3 placeholder;

    public GalleryPanelBinding(
            final FrameLayout root,
            final FrameLayout container,
            final ImageButton button,
            final GalleryView gallery,
            final ToolbarBinding3 placeholder
    ) {
        this.root = root;
        this.container = container;
        this.button = button;
        this.gallery = gallery;
        this.placeholder = placeholder;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Order is container, button, gallery, toolbar. The required lookups throw
     * NullPointerException with the resource name when absent, while the button lookup never
     * throws for absence; any cast to the wrong class throws ClassCastException.
     */
    public static GalleryPanelBinding bind(@NonNull final View rootView) {
        final int idContainer = ResourceIdsFirst.container;
        final FrameLayout container;
        if ((container = (FrameLayout) ViewBindings.findChildViewById(rootView, idContainer)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idContainer)));
        }
        // Not required; may be null.
        final ImageButton button = (ImageButton) ViewBindings.findChildViewById(rootView, ResourceIdsFirst.gallery_menu);
        // The GalleryView comes from ResourceIdsFirst.gallery_view and is required, unlike the
        // button looked up just before it.
        final int idGalleryView = ResourceIdsFirst.gallery_view;
        final GalleryView gallery;
        if ((gallery = (GalleryView) ViewBindings.findChildViewById(rootView, idGalleryView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idGalleryView)));
        }
        // The toolbar is fetched as a plain View, so its presence is checked here and its inner
        // views are left to ToolbarBinding3.bind.
        final int idToolbar = ResourceIdsFirst.toolbar;
        final View fragmentToolbar;
        if ((fragmentToolbar = ViewBindings.findChildViewById(rootView, idToolbar)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idToolbar)));
        }
        final ToolbarBinding3 placeholder = ToolbarBinding3.bind(fragmentToolbar);
        // The rootView cast to FrameLayout happens after every lookup, including the nested
        // toolbar binding.
        return new GalleryPanelBinding(
                (FrameLayout) rootView,
                container,
                button,
                gallery,
                placeholder
        );
    }

    @NonNull
    public static GalleryPanelBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryPanelBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent lends layout params with attachToRoot false, then addView attaches the view when
        // asked; a null parent with attachToParent true fails there.
        final View view = inflater.inflate(ResourceIdsThird.fragment_gallery_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
