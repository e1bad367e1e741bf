/*
 * Wraps a layout whose root is a CoordinatorLayout and gives typed access to its image and its
 * optional title. inflate builds the view tree and hands it to bind. bind looks up each child by
 * ID and either returns a filled binding or throws an exception naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class CoordinatorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * bind stores whatever the title lookup returned, so callers must null-check this field before
   * use.
   */
  @Nullable
  public final TextView title;

  public CoordinatorBinding(@NonNull CoordinatorLayout rootView, @Nullable TextView title,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, so the addView below is the only place the view is attached.
    View root = inflater.inflate(ResourceIdsThird.coordinator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorBinding bind(@NonNull View rootView) {
    int id;
    // The title is optional and may be missing from some layout variants.
    TextView title = ViewBindings.findChildViewById(rootView, ResourceIdsFirst.coordinatorTitle);

    // The labeled block lets any failed lookup jump past the return. id still holds the ID that
    // was being tried, and the message below reports it.
    missingId: {
      id = ResourceIdsFirst.coordinatorImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new CoordinatorBinding((CoordinatorLayout) rootView, title, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
