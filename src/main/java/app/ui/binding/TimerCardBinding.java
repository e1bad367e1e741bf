/*
 * Binds a CardView-rooted item showing an icon, an image, a label and a custom TimerView. bind
 * looks up these four children in order and throws an exception naming the first one missing. The
 * card itself is not looked up but taken from the root by a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import galsatia.pgs.com.galsatia.features.home.view.custom.TimerView;

public final class TimerCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Same object as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  /**
   * Receives the constructor parameter named timer; the field name differs from it.
   */
  @NonNull
  public final TimerView itemTimer;

  /**
   * Argument order matches the order bind produces them: icon, card, image, label, timer.
   */
  public TimerCardBinding(@NonNull CardView rootView, @NonNull ImageView icon,
      @NonNull CardView cardView, @NonNull ImageView image, @NonNull TextView label,
      @NonNull TimerView timer) {
    this.rootView = rootView;
    this.icon = icon;
    this.cardView = cardView;
    this.image = image;
    this.label = label;
    this.itemTimer = timer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsThird.timerCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimerCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.timerCardIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Because this cast sits between the lookups, a root that is not a CardView throws
      // ClassCastException only after the icon was found; a missing icon is reported first.
      CardView cardView = (CardView) rootView;

      id = ResourceIdsFirst.timerCardImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timerCardLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timerCardTimer;
      // A child of a different class under this ID fails with ClassCastException at the assignment
      // rather than breaking out of the block.
      TimerView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same instance, so rootView and
      // cardView are identical.
      return new TimerCardBinding((CardView) rootView, icon, cardView, image, label, timer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
