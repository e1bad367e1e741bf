/*
 * Binds the pager screen, whose FrameLayout root holds a LinearLayout list, an image, a ViewPager2
 * and an included toolbar. The one-argument inflate creates a detached tree, and the other can
 * attach it to a parent. bind checks the list, the image and the pager in order before it reaches
 * the toolbar, which it wraps in ToolbarBinding3. A NullPointerException names the first id that
 * is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import res.LayoutIds;
import res.ViewIds;

/**
 * @noinspection ALL
 */

public final class PagerScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ToolbarBinding3 includedBar;

  public PagerScreenBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout list,
      @NonNull ImageView image, @NonNull ViewPager2 pager,
      @NonNull ToolbarBinding3 includedBar) {
    this.rootView = rootView;
    this.list = list;
    this.image = image;
    this.pager = pager;
    this.includedBar = includedBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, which bind needs. Attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.pagerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the shared error path after the block reports the view whose
    // lookup failed.
    missingId: {
      id = ViewIds.pagerList;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.pagerImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The included bar is searched last. It is found as a plain View and only then wrapped by
      // ToolbarBinding3.bind.
      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      ToolbarBinding3 includedBarBinding = ToolbarBinding3.bind(includedBar);

      // All children are non-null at this point. The remaining requirement is that the root is a
      // FrameLayout, or the cast throws ClassCastException.
      return new PagerScreenBinding((FrameLayout) rootView, list, image, pager,
          includedBarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
