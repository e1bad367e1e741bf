/*
 * Gives typed access to a MaterialCardView that holds two ImageViews. inflate creates the view
 * from ResourceIdsThird.item_weather and calls bind. bind finds the two images by id, throws on
 * the first one that is missing, and casts the root to MaterialCardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardImagesBinding implements ViewBinding {

    /**
     * Root of the layout and the value getRoot returns; a card view rather than a plain layout, so
     * the XML root must be a MaterialCardView.
     */
    public final MaterialCardView card;

    public final ImageView firstImage;
    public final ImageView secondImage;

    public CardImagesBinding(
            final MaterialCardView card,
            final ImageView firstImage,
            final ImageView secondImage
    ) {
        this.card = card;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public MaterialCardView getRoot() {
        return card;
    }

    /**
     * Resolves first_image and then second_image; a missing one throws NullPointerException naming
     * the id through getResourceName, and a non-ImageView with that id throws ClassCastException.
     */
    public static CardImagesBinding bind(@NonNull final View rootView) {
        final int idFirstImage = ResourceIdsFirst.first_image;
        final ImageView firstImage;
        if ((firstImage = (ImageView) ViewBindings.findChildViewById(rootView, idFirstImage)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idFirstImage)));
        }
        final int idSecondImage = ResourceIdsFirst.second_image;
        final ImageView secondImage;
        if ((secondImage = (ImageView) ViewBindings.findChildViewById(rootView, idSecondImage)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSecondImage)));
        }
        // The root is cast only after both images are found, so a wrong root type is reported
        // after any missing-child error.
        return new CardImagesBinding(
                (MaterialCardView) rootView,
                firstImage,
                secondImage
        );
    }

    @NonNull
    public static CardImagesBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflates with attachToRoot false so parent supplies layout params, then adds the view
        // when asked; parent must be non-null in that case.
        final View view = inflater.inflate(ResourceIdsThird.item_weather, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
