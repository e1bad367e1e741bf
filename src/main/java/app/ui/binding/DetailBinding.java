/*
 * Binds a detail layout of nine views, eight TextViews and one LinearLayout, to public fields.
 * Unlike the other inflate helpers here, inflate attaches the layout into the given parent and
 * binds against parent. As a result, rootView is the parent, not the layout's own root. bind
 * checks the ids in a fixed order and throws NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView textMinutes;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView textSeconds;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView textHours;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView textDays;

  /**
   * Fields are filled from parameters with different names. titleText goes to textDays, statusText
   * to textHours, dateText to textMinutes and noteText to textSeconds. timeText, locationText,
   * priceText, detailsLayout and footerText keep their names. Because seven of the parameters are
   * TextViews, callers who construct this directly must follow the parameter order, not the field
   * names; a transposed pair still compiles.
   */
  public DetailBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TextView timeText, @NonNull TextView statusText,
      @NonNull TextView locationText, @NonNull TextView dateText, @NonNull TextView priceText,
      @NonNull TextView noteText, @NonNull LinearLayout detailsLayout,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.textMinutes = dateText;
    this.detailsLayout = detailsLayout;
    this.footerText = footerText;
    this.locationText = locationText;
    this.textSeconds = noteText;
    this.priceText = priceText;
    this.textHours = statusText;
    this.timeText = timeText;
    this.textDays = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent. This check fails early with a
    // NullPointerException whose message is "parent", before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is inflated straight into parent, so its views are bound on parent.
    inflater.inflate(ResourceIdsThird.detail, parent);
    return bind(parent);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.detailTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailTime;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailStatus;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailLocation;
      TextView locationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailDate;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailPrice;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailNote;
      TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailContent;
      LinearLayout detailsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detailFooter;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // rootView is stored as a plain View without a cast, so bind places no type requirement on
      // the root. That is what lets inflate pass any ViewGroup parent.
      return new DetailBinding(rootView, titleText, timeText, statusText, locationText, dateText, priceText, noteText, detailsLayout, footerText);
    }
    // id holds the lookup that failed. For example, if the six views before detailPrice were found
    // but detailPrice was not, getResourceName resolves detailPrice for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
