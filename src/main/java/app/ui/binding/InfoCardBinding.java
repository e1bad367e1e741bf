/*
 * Binds a card built from a merge-style layout, whose children are inflated straight into a parent
 * the caller supplies. That parent then acts as the root, so rootView is typed as a plain View
 * rather than a layout class. bind resolves the title, subtitle, icon, start panel, end icon and
 * end panel in that order and throws an exception naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class InfoCardBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind; no cast is applied.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final FrameLayout endPanel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FrameLayout startPanel;

  @NonNull
  public final TextView title;

  public InfoCardBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull ImageView icon, @NonNull FrameLayout startPanel,
      @NonNull ImageView endIcon, @NonNull FrameLayout endPanel) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.endPanel = endPanel;
    this.icon = icon;
    this.subtitle = subtitle;
    this.startPanel = startPanel;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // Merge layout: inflated straight into the parent, which then becomes the root.
  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the merged children need a container to go into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the children are added here and no separate
    // addView is needed. The returned view is not used.
    inflater.inflate(ResourceIdsThird.infoCard, parent);
    // Binding against the parent works because the merged children are now its children.
    return bind(parent);
  }

  @NonNull
  public static InfoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.infoCardTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIdsFirst.infoCardSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIdsFirst.infoCardIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.infoCardStartPanel;
      FrameLayout startPanel = ViewBindings.findChildViewById(rootView, id);
      if (startPanel == null) {
        break missingId;
      }

      id = ResourceIdsFirst.infoCardEndIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.infoCardEndPanel;
      FrameLayout endPanel = ViewBindings.findChildViewById(rootView, id);
      if (endPanel == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so any ViewGroup holding these children is
      // accepted.
      return new InfoCardBinding(rootView, title, subtitle, icon, startPanel, endIcon, endPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
