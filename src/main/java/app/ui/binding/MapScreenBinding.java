/*
 * Binds the map screen layout, ResourceIdsThird.mapScreen: a FrameLayout root holding a
 * BottomMenu, a ComposeView, a ConstraintLayout, a MapDetailView, an ImageView, a MapScaleView, a
 * TextView and a Mapbox MapView. Either inflate overload creates the tree and passes its root to
 * bind. bind finds the eight children in order by ids from ResourceIdsFirst, casts each to its
 * type and passes them to the constructor by position. The first id with no view stops the search
 * and is reported in a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.mapbox.maps.MapView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import galsatia.pgs.com.galsatia.features.maps.view.mapdetail.MapDetailView;

public final class MapScreenBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final BottomMenu bottomNavigationBar;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final MapDetailView detailInfoPanel;

    @NonNull
    public final ImageView sortActionIcon;

    /**
     * Holds the MapScaleView found under the id spinnerTrigger; the type comes from the cast in
     * bind, not from the name.
     */
    @NonNull
    public final MapScaleView spinnerTrigger;

    @NonNull
    public final TextView titleDisplay;

    /**
     * Holds the Mapbox MapView, found under ResourceIdsFirst.mapView rather than under an id
     * called viewPager.
     */
    @NonNull
    public final MapView viewPager;

    public MapScreenBinding(@NonNull FrameLayout rootView,
            @NonNull BottomMenu bottomNavigationBar, @NonNull ComposeView composeView,
            @NonNull ConstraintLayout contentContainer, @NonNull MapDetailView detailInfoPanel,
            @NonNull ImageView sortActionIcon, @NonNull MapScaleView spinnerTrigger,
            @NonNull TextView titleDisplay, @NonNull MapView viewPager) {
        this.rootView = rootView;
        this.bottomNavigationBar = bottomNavigationBar;
        this.composeView = composeView;
        this.contentContainer = contentContainer;
        this.detailInfoPanel = detailInfoPanel;
        this.sortActionIcon = sortActionIcon;
        this.spinnerTrigger = spinnerTrigger;
        this.titleDisplay = titleDisplay;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root comes back detached and the caller
     * must place it in a view tree.
     */
    @NonNull
    public static MapScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent given and attach set to false, the parent only supplies layout parameters;
        // addView does the attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsThird.mapScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapScreenBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = ResourceIdsFirst.bottomNavigationBar;
            BottomMenu bottomNavigationBar = (BottomMenu) ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationBar == null) {
                break missingId;
            }

            id = ResourceIdsFirst.composeView;
            ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = ResourceIdsFirst.contentContainer;
            ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            // MapDetailView and BottomMenu are app types; a view of another class under these ids
            // fails with ClassCastException at the cast rather than with the missing-view message.
            id = ResourceIdsFirst.detailInfoPanel;
            MapDetailView detailInfoPanel = (MapDetailView) ViewBindings.findChildViewById(rootView, id);
            if (detailInfoPanel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.sortActionIcon;
            ImageView sortActionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sortActionIcon == null) {
                break missingId;
            }

            id = ResourceIdsFirst.spinnerTrigger;
            MapScaleView spinnerTrigger = (MapScaleView) ViewBindings.findChildViewById(rootView, id);
            if (spinnerTrigger == null) {
                break missingId;
            }

            id = ResourceIdsFirst.titleDisplay;
            TextView titleDisplay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleDisplay == null) {
                break missingId;
            }

            // This is the last lookup; when only the map is missing, id equals
            // ResourceIdsFirst.mapView at the break and the message names it.
            id = ResourceIdsFirst.mapView;
            MapView viewPager = (MapView) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new MapScreenBinding((FrameLayout) rootView, bottomNavigationBar, composeView,
                    contentContainer, detailInfoPanel, sortActionIcon, spinnerTrigger, titleDisplay,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
