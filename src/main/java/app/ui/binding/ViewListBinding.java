/*
 * Binds a layout that is inflated straight into a caller-supplied parent. The parent then acts as
 * the root, and bind finds an image, two plain views and a RecyclerView among its children. Unlike
 * the other bindings here, inflate always attaches the layout and never casts the root. A missing
 * child makes bind throw a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * @noinspection ALL
 */

public final class ViewListBinding implements ViewBinding {
  /**
   * When built by inflate, rootView is the caller's parent, not a view from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView bottomMenuArrow;

  @NonNull
  public final View first;

  @NonNull
  public final View second;

  @NonNull
  public final RecyclerView recycler;

  public ViewListBinding(@NonNull View rootView, @NonNull ImageView image, @NonNull View first,
      @NonNull View second, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.bottomMenuArrow = image;
    this.first = first;
    this.second = second;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before inflating, since the parent is
    // both the inflation target and the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is inflated into the parent, which then serves as the root.
    inflater.inflate(LayoutIds.viewList, parent);
    // bind searches the parent's children, so any same-id views the parent already held are found
    // along with the inflated ones.
    return bind(parent);
  }

  @NonNull
  public static ViewListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewListImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.viewListFirst;
      View first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = ViewIds.viewListSecond;
      View second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = ViewIds.viewListRecycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as the root once all four children
      // are found.
      return new ViewListBinding(rootView, image, first, second, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
