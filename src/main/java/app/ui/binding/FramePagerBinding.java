/*
 * Binds a FrameLayout-rooted layout with a content FrameLayout, an included toolbar wrapped by
 * ToolbarBinding3, and a ViewPager2. inflate creates the layout, attaches it on request and calls
 * bind. bind resolves the children in the order container, toolbar, viewPager and throws
 * NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FramePagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ToolbarBinding3 toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  public FramePagerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull ToolbarBinding3 toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramePagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there is no parent to supply layout parameters and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FramePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is always the layout's own FrameLayout
    // root. The optional addView then needs a non-null parent.
    View root = inflater.inflate(ResourceIdsThird.framePager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramePagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.container;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped before viewPager is looked up, so if ToolbarBinding3.bind throws,
      // the ViewPager2 is never checked.
      ToolbarBinding3 binding_toolbar = ToolbarBinding3.bind(toolbar);

      id = ResourceIdsFirst.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The local frameLayout is the container child and is stored as contentFrame. The root cast
      // separately requires a FrameLayout root.
      return new FramePagerBinding((FrameLayout) rootView, frameLayout, binding_toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
