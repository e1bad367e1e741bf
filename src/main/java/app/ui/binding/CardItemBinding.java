/*
 * Holds typed references to the views of a card layout: inflate builds the layout and hands its
 * root to bind, which looks up three child views by ID and wraps them together with the root cast
 * to CardView. A missing child ends bind with a NullPointerException naming the first ID, in
 * lookup order, that was not found.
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

import res.LayoutIds;
import res.ViewIds;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView messageButton;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final CardView card;

  public CardItemBinding(@NonNull CardView rootView, @NonNull ImageView iconImage,
      @NonNull CardView card, @NonNull TextView titleText, @NonNull TextView bodyText) {
    this.rootView = rootView;
    this.titleText = titleText;
    // messageButton is filled from the view found under ViewIds.cardIconImage; only the field name
    // differs from the ID.
    this.messageButton = iconImage;
    this.bodyText = bodyText;
    this.card = card;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand below, so a non-null parent here only
    // supplies layout parameters; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.cardItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.cardIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root itself is the card, so rootView and card end up as the same object; a root of
      // another type throws ClassCastException, which the missingId block does not catch.
      CardView card = (CardView) rootView;

      id = ViewIds.cardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.cardBodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      return new CardItemBinding(card, iconImage, card, titleText, bodyText);
    }
    // id still holds the last ID tried, so the message names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
