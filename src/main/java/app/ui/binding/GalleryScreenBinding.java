/*
 * Binds the gallery screen, whose FrameLayout root holds a container, a GalleryView, an included
 * toolbar and a footer. The one-argument inflate passes a null parent and false, which yields a
 * detached tree. The three-argument form can also attach the tree. bind resolves the children in a
 * fixed order and wraps the included toolbar in its own ToolbarBinding3. It throws a
 * NullPointerException naming the first id it cannot find, so a returned binding always holds all
 * four children.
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

import res.LayoutIds;
import res.ViewIds;

import galsatia.pgs.com.galsatia.components.GalleryView;

/**
 * @noinspection ALL
 */

public final class GalleryScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final GalleryView gallery;

  @NonNull
  public final ToolbarBinding3 includedBar;

  @NonNull
  public final FrameLayout footer;

  public GalleryScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull GalleryView gallery, @NonNull ToolbarBinding3 includedBar,
      @NonNull FrameLayout footer) {
    this.rootView = rootView;
    this.container = container;
    this.gallery = gallery;
    this.includedBar = includedBar;
    this.footer = footer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from. Because
    // attachToParent is false, addView is never reached on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.galleryScreen, parent, false);
    // A caller passing attachToParent true must also pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, gallery, included bar, footer. For example, if the footer is absent,
    // id equals ViewIds.galleryFooter at the break, and the message carries that resource name.
    missingId: {
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.gallery;
      GalleryView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      // The included bar is fetched as a plain View because ToolbarBinding3.bind, not this class,
      // resolves its inner views.
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // The included view is wrapped only after the null check, so ToolbarBinding3.bind never
      // gets null.
      ToolbarBinding3 includedBarBinding = ToolbarBinding3.bind(includedBar);

      id = ViewIds.galleryFooter;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new GalleryScreenBinding((FrameLayout) rootView, container, gallery,
          includedBarBinding, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
