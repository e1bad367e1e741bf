/*
 * Binds a FrameLayout-rooted layout that exposes a header view, the root again as body, and a
 * RecyclerView. bind looks up the header and the list by ID and fails on the first one missing.
 * The body needs no lookup because it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class FrameRecyclerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of looking this up by ID.
   */
  @NonNull
  public final FrameLayout body;

  /**
   * carouselBackgroundAlpha is typed View, so its concrete class is never checked.
   */
  @NonNull
  public final View carouselBackgroundAlpha;

  @NonNull
  public final RecyclerView list;

  /**
   * The header argument is stored in carouselBackgroundAlpha, not in a field of its own name.
   */
  public FrameRecyclerBinding(@NonNull FrameLayout rootView, @NonNull View header,
      @NonNull FrameLayout body, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.carouselBackgroundAlpha = header;
    this.body = body;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsThird.frameRecycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.frameRecyclerHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The body is the root itself, not a child, so no ID lookup or null check comes before it.
      // The library lookup searches only the root's children, so it could not find the root
      // anyway.
      FrameLayout body = (FrameLayout) rootView;

      id = ResourceIdsFirst.frameRecyclerList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // rootView and body receive the same instance.
      return new FrameRecyclerBinding((FrameLayout) rootView, header, body, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
