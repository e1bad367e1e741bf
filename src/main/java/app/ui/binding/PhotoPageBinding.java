/*
 * Binds the photo page: inflate creates the layout unattached, and bind collects a zoomable image,
 * an included toolbar layout and a caption text below the FrameLayout root. The included layout is
 * turned into a ToolbarBinding3 right after it is found, before the caption is checked. Any absent
 * ID ends bind with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

import galsatia.pgs.com.galsatia.features.journals.view.custom.TouchImageView;

public final class PhotoPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TouchImageView photoView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ToolbarBinding3 infoBinding;

  public PhotoPageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull TouchImageView photoView, @NonNull ToolbarBinding3 infoBinding,
      @NonNull TextView captionText) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.photoView = photoView;
    this.captionText = captionText;
    // infoBinding holds the nested binding built by ToolbarBinding3.bind, not a view.
    this.infoBinding = infoBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent overload: the root gets no layout parameters from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot true would return the parent rather than this layout's root, hence
    // the separate addView; a null parent with attachToParent true fails there.
    View root = inflater.inflate(LayoutIds.photoPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout throws ClassCastException
      // first; frameLayout and rootView are the same view.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = ViewIds.photoView;
      TouchImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // Checked before the caption, so when both are absent this ID is reported. A missing view
      // inside the included toolbar throws from ToolbarBinding3.bind instead.
      id = ViewIds.infoBinding;
      View infoBinding = ViewBindings.findChildViewById(rootView, id);
      if (infoBinding == null) {
        break missingId;
      }
      ToolbarBinding3 binding_infoBinding = ToolbarBinding3.bind(infoBinding);

      id = ViewIds.photoCaptionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new PhotoPageBinding((FrameLayout) rootView, frameLayout, photoView,
          binding_infoBinding, captionText);
    }
    // Only reached by a break, with id naming the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
