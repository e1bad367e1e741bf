/*
 * Binds a gallery layout inflated from ResourceIdsThird.galleryCarousel. Its LinearLayout root
 * holds a carousel container, a RecyclerView, a GalleryView, two TextViews and a NestedScrollView.
 * inflate builds the tree and passes the root to bind. bind casts the root first, then looks up
 * six children in order by ids from ResourceIdsFirst and hands everything to the constructor. A
 * missing child ends the lookup and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import galsatia.pgs.com.galsatia.components.GalleryView;

public final class GalleryScreenBinding2 implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout carouselContainer;

    /**
     * Changes made through this field apply to the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final RecyclerView descModel;

    /**
     * bind casts the found view to the app's GalleryView, so a different widget under imagePicker
     * fails with ClassCastException.
     */
    @NonNull
    public final GalleryView imagePicker;

    @NonNull
    public final TextView nameValue;

    @NonNull
    public final TextView pinLabel;

    @NonNull
    public final NestedScrollView scrollWrapper;

    public GalleryScreenBinding2(@NonNull LinearLayout rootView,
            @NonNull LinearLayout carouselContainer, @NonNull LinearLayout contentContainer,
            @NonNull RecyclerView descModel, @NonNull GalleryView imagePicker,
            @NonNull TextView nameValue, @NonNull TextView pinLabel,
            @NonNull NestedScrollView scrollWrapper) {
        this.rootView = rootView;
        this.carouselContainer = carouselContainer;
        this.contentContainer = contentContainer;
        this.descModel = descModel;
        this.imagePicker = imagePicker;
        this.nameValue = nameValue;
        this.pinLabel = pinLabel;
        this.scrollWrapper = scrollWrapper;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryScreenBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, with the parent only supplying layout parameters; a true
        // attachToParent then adds the root, which requires parent to be non-null.
        View root = inflater.inflate(ResourceIdsThird.galleryCarousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryScreenBinding2 bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            // The root is cast before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException ahead of any missing-view check.
            LinearLayout root = (LinearLayout) rootView;

            id = ResourceIdsFirst.carouselContainer;
            LinearLayout carouselContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (carouselContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.descModel;
            RecyclerView descModel = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (descModel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.imagePicker;
            GalleryView imagePicker = (GalleryView) ViewBindings.findChildViewById(rootView, id);
            if (imagePicker == null) {
                break missingId;
            }

            id = ResourceIdsFirst.nameValue;
            TextView nameValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameValue == null) {
                break missingId;
            }

            id = ResourceIdsFirst.pinLabel;
            TextView pinLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pinLabel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.scrollWrapper;
            NestedScrollView scrollWrapper = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollWrapper == null) {
                break missingId;
            }

            // Constructor arguments are matched by position. rootView and root are the same
            // object, passed twice: the root is also the content container.
            return new GalleryScreenBinding2((LinearLayout) rootView, carouselContainer, root,
                    descModel, imagePicker, nameValue, pinLabel, scrollWrapper);
        }
        // id holds the last id assigned in the block; if scrollWrapper is the only missing view,
        // the message names scrollWrapper's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
