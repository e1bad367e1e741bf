/*
 * Binds a detail screen inflated from ResourceIdsThird.detailPager: a FrameLayout root holding a
 * nested header binding, two LinearLayouts, a plain View, two TextViews, two ImageViews and a
 * ViewPager2. inflate creates the view tree and hands its root to bind. bind looks up each child
 * by an id from ResourceIdsFirst in a fixed order, wraps the header in a FrameContainerBinding,
 * and passes the results to the constructor by position. The first id not found ends the lookup
 * and becomes a NullPointerException naming it, so a caller either gets every field filled or no
 * binding at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class DetailPagerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    /**
     * Built from the child with id detailHeader by FrameContainerBinding.bind, so that layout's
     * own views are reached through this object.
     */
    @NonNull
    public final FrameContainerBinding detailHeader;

    @NonNull
    public final LinearLayout mapDetailBottomSheet;

    @NonNull
    public final View mapDetailBottomGradient;

    @NonNull
    public final LinearLayout emptyTopContainer;

    @NonNull
    public final TextView mapDetailName;

    @NonNull
    public final TextView mapDetailButton;

    @NonNull
    public final ImageView mapDetailPrevious;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView mapDetailNext;

    /**
     * Parameter names follow the ids used in bind, while the field names differ: emptyLeftIcon
     * becomes mapDetailBottomSheet, emptyRightContainer becomes mapDetailBottomGradient,
     * headerTitle becomes mapDetailName, messageLabel becomes mapDetailButton, topBackButton
     * becomes mapDetailPrevious and visitButton becomes mapDetailNext. Arguments are matched by
     * position, so reordering parameters of the same type would compile and swap the views.
     */
    public DetailPagerBinding(@NonNull FrameLayout rootView,
            @NonNull FrameContainerBinding detailHeader, @NonNull LinearLayout emptyLeftIcon,
            @NonNull View emptyRightContainer, @NonNull LinearLayout emptyTopContainer,
            @NonNull TextView headerTitle, @NonNull TextView messageLabel,
            @NonNull ImageView topBackButton, @NonNull ViewPager2 viewPager,
            @NonNull ImageView visitButton) {
        this.rootView = rootView;
        this.detailHeader = detailHeader;
        this.mapDetailBottomSheet = emptyLeftIcon;
        this.mapDetailBottomGradient = emptyRightContainer;
        this.emptyTopContainer = emptyTopContainer;
        this.mapDetailName = headerTitle;
        this.mapDetailButton = messageLabel;
        this.mapDetailPrevious = topBackButton;
        this.viewPager = viewPager;
        this.mapDetailNext = visitButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so the parent is used only for layout parameters and
        // the inflater adds nothing; the addView below is the only attach step. A true
        // attachToParent needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(ResourceIdsThird.detailPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPagerBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = ResourceIdsFirst.detailHeader;
            View detailHeader = ViewBindings.findChildViewById(rootView, id);
            if (detailHeader == null) {
                break missingId;
            }
            // The nested binding is built right after its view is found, before the remaining
            // lookups run.
            FrameContainerBinding binding_detailHeader = FrameContainerBinding.bind(detailHeader);

            id = ResourceIdsFirst.detailEmptyLeftIcon;
            LinearLayout emptyLeftIcon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyLeftIcon == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detailEmptyRightContainer;
            View emptyRightContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyRightContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.emptyTopContainer;
            LinearLayout emptyTopContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyTopContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detailHeaderTitle;
            TextView headerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detailMessageLabel;
            TextView messageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageLabel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detailTopBackButton;
            ImageView topBackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (topBackButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detailViewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = ResourceIdsFirst.visitButton;
            ImageView visitButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (visitButton == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails here with ClassCastException, and only after
            // all children have been found.
            return new DetailPagerBinding((FrameLayout) rootView, binding_detailHeader,
                    emptyLeftIcon, emptyRightContainer, emptyTopContainer, headerTitle, messageLabel,
                    topBackButton, viewPager, visitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
