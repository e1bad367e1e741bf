/*
 * Binds a FrameLayout-rooted screen with a FrameLayout container, a ViewPager2 and an included
 * toolbar. bind first resolves the container and the pager. It then finds the toolbar's root view
 * and wraps it with ToolbarBinding3.bind, so the nested binding is built before this one. Any
 * missing view makes bind throw an exception with that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class PagerScreenBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Nested binding for the included toolbar, built from the view found under the toolbar ID.
   */
  @NonNull
  public final ToolbarBinding3 included;

  public PagerScreenBinding2(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ViewPager2 pager, @NonNull ToolbarBinding3 included) {
    this.rootView = rootView;
    this.container = container;
    this.pager = pager;
    this.included = included;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates ResourceIdsThird.directoryDetailsScreen; every ID checked in bind must exist in
    // that layout.
    View root = inflater.inflate(ResourceIdsThird.directoryDetailsScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerScreenBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIdsFirst.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar;
      // Looked up as a plain View because only the root of the included layout is needed here; its
      // own children are left to ToolbarBinding3.bind.
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Runs after the null check, so ToolbarBinding3.bind never receives null from here. Any
      // exception it throws leaves this bind uncaught.
      ToolbarBinding3 binding_included = ToolbarBinding3.bind(included);

      return new PagerScreenBinding2((FrameLayout) rootView, container, pager, binding_included);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
