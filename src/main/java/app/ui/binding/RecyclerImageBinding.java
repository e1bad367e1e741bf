/*
 * Binds a FrameLayout-rooted screen that exposes a container, a RecyclerView, an ImageView and an
 * included toolbar. inflate hands the new tree to bind, which checks the container, list and image
 * in turn and then wraps the toolbar view with ToolbarBinding3.bind. The first missing ID stops
 * bind with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class RecyclerImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView image;

  /**
   * Built last in bind, and only after all the other required children were found.
   */
  @NonNull
  public final ToolbarBinding3 included;

  public RecyclerImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RecyclerView list, @NonNull ImageView image, @NonNull ToolbarBinding3 included) {
    this.rootView = rootView;
    this.container = container;
    this.list = list;
    this.image = image;
    this.included = included;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsThird.recyclerImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ResourceIdsFirst.container is also used by other bindings here that expect different
      // classes (FormScreenBinding assigns it to a ConstraintLayout). This layout must therefore
      // put a FrameLayout under that ID, or the assignment throws ClassCastException.
      id = ResourceIdsFirst.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIdsFirst.recyclerImageList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIdsFirst.recyclerImageImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The toolbar root is looked up last, so a layout missing both the image and the toolbar
      // reports only the image.
      id = ResourceIdsFirst.toolbar;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      ToolbarBinding3 binding_included = ToolbarBinding3.bind(included);

      // Arguments go in the order container, list, image, then the nested binding, matching the
      // constructor signature.
      return new RecyclerImageBinding((FrameLayout) rootView, container, list, image,
          binding_included);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
