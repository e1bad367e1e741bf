/*
 * Wraps a progress layout whose ConstraintLayout root holds an image, a title, a ProgressWheel and
 * a subtitle. inflate creates the tree, optionally attaches it and passes the root to bind. bind
 * stores the root a second time as layout, resolves the four children in order and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.todddavies.components.progressbar.ProgressWheel;

import res.LayoutIds;
import res.ViewIds;

/**
 * @noinspection ALL
 */

public final class WheelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView subtitle;

  public WheelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ImageView image, @NonNull TextView title, @NonNull ProgressWheel progressWheel,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.image = image;
    this.title = title;
    this.progressWheel = progressWheel;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent may be null for a detached tree. Attaching then must stay false, since addView
    // would be called on it.
    View root = inflater.inflate(LayoutIds.wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout is the root itself, not a child lookup, so layout and rootView are one object. The
      // cast runs before any lookup, so a non-ConstraintLayout root throws ClassCastException
      // before id is even assigned.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = ViewIds.wheelImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.wheelTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.progressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = ViewIds.wheelSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new WheelBinding((ConstraintLayout) rootView, layout, image, title, progressWheel,
          subtitle);
    }
    // id holds the lookup that failed. For example, a missing subtitle yields the resource name of
    // ViewIds.wheelSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
