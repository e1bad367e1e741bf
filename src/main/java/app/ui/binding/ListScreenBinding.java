/*
 * Binds the list screen, whose FrameLayout root holds a container, an included toolbar, a
 * RecyclerView and an image. The one-argument inflate creates a detached tree, and the
 * three-argument form can attach it to a parent. bind resolves the children in order and wraps the
 * included toolbar through ToolbarBinding3.bind. It throws a NullPointerException naming the first
 * missing id, so no binding is returned with an absent child.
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

import res.LayoutIds;
import res.ViewIds;

/**
 * @noinspection ALL
 */

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ToolbarBinding3 includedBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView image;

  public ListScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ToolbarBinding3 includedBar, @NonNull RecyclerView recycler,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.container = container;
    this.includedBar = includedBar;
    this.recycler = recycler;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false produces a detached tree, and addView is skipped, so the null
    // parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      // The toolbar is fetched as a plain View, checked for null and only then handed to
      // ToolbarBinding3.bind, which resolves its inner views.
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      ToolbarBinding3 includedBarBinding = ToolbarBinding3.bind(includedBar);

      // Lookups continue only after the toolbar binding is built. If the recycler is missing, id
      // is ViewIds.listRecycler when the block is left.
      id = ViewIds.listRecycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = ViewIds.listImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four children are found. A root of another
      // type throws ClassCastException here.
      return new ListScreenBinding((FrameLayout) rootView, container, includedBarBinding, recycler,
          image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
