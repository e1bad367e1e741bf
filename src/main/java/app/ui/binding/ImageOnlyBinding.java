/*
 * Wraps a layout whose root is an ImageView; bind checks for null and casts the given view, and
 * other bindings call it to wrap an included image.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The layout is a single ImageView, so rootView and image are always the same object.
 */
public final class ImageOnlyBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView image;

  public ImageOnlyBinding(@NonNull ImageView rootView, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.image = iconImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOnlyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type throws ClassCastException here.
    ImageView iconImage = (ImageView) rootView;
    return new ImageOnlyBinding(iconImage, iconImage);
  }
}
