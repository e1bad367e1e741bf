/*
 * Binds a FrameLayout-rooted form screen holding a container, image, button, input, list and
 * footer. inflate creates the tree and defers to bind, which resolves the six children in a fixed
 * order and stops at the first one missing. The thrown message names only that one, so several
 * absent views surface one at a time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class FormScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView list;

  /**
   * Parameters follow the lookup order in bind, not the field order, so a new child must be added
   * consistently in both places.
   */
  public FormScreenBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout container,
      @NonNull ImageView image, @NonNull Button button, @NonNull EditText input,
      @NonNull RecyclerView list, @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.footer = footer;
    this.image = image;
    this.input = input;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a root that has no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsThird.formScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so on a break id names exactly the absent view.
      // For example, if container, image and button resolve but the input does not, the error
      // reports the formInput resource name and the list and footer are never looked up.
      id = ResourceIdsFirst.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formInput;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formFooter;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view of the inflated layout is not a
      // FrameLayout.
      return new FormScreenBinding((FrameLayout) rootView, container, image, button, input, list,
          footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
