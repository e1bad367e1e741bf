/*
 * Binds a card layout rooted at a ConstraintLayout, holding one ImageView and two TextViews.
 * inflate inflates the card, optionally attaches it and calls bind. bind finds photo, photoTitle
 * and photoCaption in that order and throws NullPointerException naming the first missing id.
 * There is no single-argument inflate, so callers always supply a parent, which may be null, and
 * choose whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters follow lookup order (photo, title, caption). Field order differs, but each
   * field takes the parameter of the same name.
   */
  public ImageCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView photoView,
      @NonNull TextView titleText, @NonNull TextView captionText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.photoView = photoView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView means root is always the card itself,
    // whichever way attachToParent is set. bind therefore receives the ConstraintLayout it casts.
    View root = inflater.inflate(ResourceIdsThird.imageCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.photo;
      ImageView photoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.photoTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.photoCaption;
      TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // three lookups have passed.
      return new ImageCardBinding((ConstraintLayout) rootView, photoView, titleText, captionText);
    }
    // For example, if photo and photoTitle exist but photoCaption does not, id is photoCaption
    // when the break lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
