/*
 * Gives typed access to a FrameLayout-rooted list layout: a container, a ListView, an ImageView
 * and an included toolbar. The toolbar is exposed through a nested ToolbarBinding3. inflate
 * creates the view from ResourceIdsThird.fragment_list_panel, with or without a parent, and calls
 * bind. bind requires all four children and stops at the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPanelBinding implements ViewBinding {

    public final FrameLayout root;

    public final FrameLayout container;
    public final ListView list;
    /**
     * Filled from the ImageView with id ResourceIdsFirst.settings.
     */
    public final ImageView image;

    /**
     * This referenced layout already has its views described by its binding  
     * object. If you want to access these views, please use its binding object
     * directly.
     */
    public final ToolbarBinding3 placeholder;

    public ListPanelBinding(
            final FrameLayout root,
            final FrameLayout container,
            final ListView list,
            final ImageView image,
            final ToolbarBinding3 placeholder
    ) {
        this.root = root;
        this.container = container;
        this.list = list;
        this.image = image;
        this.placeholder = placeholder;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Resolves container, list, image and toolbar in order. A missing id throws
     * NullPointerException naming it through getResourceName, and a view of the wrong class throws
     * ClassCastException. The toolbar's own children are validated inside ToolbarBinding3.bind,
     * which runs only after all four are found.
     */
    public static ListPanelBinding bind(@NonNull final View rootView) {
        final int idContainer = ResourceIdsFirst.container;
        final FrameLayout container;
        if ((container = (FrameLayout) ViewBindings.findChildViewById(rootView, idContainer)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idContainer)));
        }
        final int idList = ResourceIdsFirst.list;
        final ListView list;
        if ((list = (ListView) ViewBindings.findChildViewById(rootView, idList)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idList)));
        }
        final int idSettings = ResourceIdsFirst.settings;
        final ImageView image;
        if ((image = (ImageView) ViewBindings.findChildViewById(rootView, idSettings)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSettings)));
        }
        final int idToolbar = ResourceIdsFirst.toolbar;
        final View fragmentToolbar;
        if ((fragmentToolbar = ViewBindings.findChildViewById(rootView, idToolbar)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idToolbar)));
        }
        final ToolbarBinding3 placeholder = ToolbarBinding3.bind(fragmentToolbar);
        // The root cast to FrameLayout is deferred until every lookup, including the nested
        // toolbar binding, has succeeded.
        return new ListPanelBinding(
                (FrameLayout) rootView,
                container,
                list,
                image,
                placeholder
        );
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPanelBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflates with attachToRoot false so parent shapes the layout params, then adds the view
        // when requested; parent must be non-null in that case.
        final View view = inflater.inflate(ResourceIdsThird.fragment_list_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
