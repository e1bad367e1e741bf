/*
 * Binds a pager layout, ResourceIdsThird.pagerLayout: a FrameLayout root with a ViewPager2, two
 * ImageViews and two FrameLayouts. inflate creates the tree and hands the root to bind. bind looks
 * up the five children in order by ids from ResourceIdsFirst and passes them to the constructor by
 * position. The first id with no view ends the search and is thrown as a NullPointerException
 * carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class PagerLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout galleryRightClickArea;

    @NonNull
    public final ImageView galleryLeftArrow;

    @NonNull
    public final FrameLayout galleryLeftClickArea;

    @NonNull
    public final ImageView galleryRightArrow;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameters are named after the lookup ids and map to gallery fields: emptyLeftIcon to
     * galleryLeftArrow, emptyRightContainer to galleryLeftClickArea, topBackButton to
     * galleryRightArrow and bottomContainer to galleryRightClickArea. The two ImageViews share a
     * type, as do the two FrameLayouts, so swapped arguments would compile and exchange left and
     * right.
     */
    public PagerLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView emptyLeftIcon,
            @NonNull FrameLayout emptyRightContainer, @NonNull ImageView topBackButton,
            @NonNull FrameLayout bottomContainer, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.galleryLeftArrow = emptyLeftIcon;
        this.galleryLeftClickArea = emptyRightContainer;
        this.galleryRightArrow = topBackButton;
        this.galleryRightClickArea = bottomContainer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent; the inflater is told not to attach, so
        // addView is the only attach step.
        View root = inflater.inflate(ResourceIdsThird.pagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = ResourceIdsFirst.emptyLeftIcon;
            ImageView emptyLeftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emptyLeftIcon == null) {
                break missingId;
            }

            id = ResourceIdsFirst.emptyRightContainer;
            FrameLayout emptyRightContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyRightContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.topBackButton;
            ImageView topBackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (topBackButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.bottomContainer;
            FrameLayout bottomContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after all five children are found.
            return new PagerLayoutBinding((FrameLayout) rootView, emptyLeftIcon,
                    emptyRightContainer, topBackButton, bottomContainer, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
