/*
 * Binds the place detail screen: inflate builds the layout unattached, and bind looks up thirteen
 * plain views and two included layouts under the FrameLayout root, wrapping the includes with
 * ImageOnlyBinding.bind and ToolbarBinding3.bind. The lookups run in one fixed order that differs
 * from the field order, and the constructor takes its arguments in that lookup order. Binding
 * stops at the first absent ID, whose resource name goes into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class PlaceDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView captionImage;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView subtitleImage;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageOnlyBinding imageBinding;

  @NonNull
  public final ToolbarBinding3 infoBinding;

  @NonNull
  public final TextView hotelInfoNestedLongDescription;

  /**
   * Sixteen parameters, many of them sharing TextView or ImageView types, are matched only by
   * position; a swapped pair in the call from bind compiles and silently puts the wrong view in a
   * field.
   */
  public PlaceDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutFrame,
      @NonNull TextView captionText, @NonNull ImageView captionImage,
      @NonNull TextView footerText, @NonNull ImageView headerImage,
      @NonNull RecyclerView recyclerView, @NonNull TextView headerText,
      @NonNull ImageView titleImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView noteText,
      @NonNull ImageView subtitleImage, @NonNull TextView detailText,
      @NonNull ImageOnlyBinding imageBinding, @NonNull ToolbarBinding3 infoBinding) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.captionImage = captionImage;
    this.footerText = footerText;
    this.headerText = headerText;
    this.headerImage = headerImage;
    this.titleText = titleText;
    this.titleImage = titleImage;
    this.subtitleText = subtitleText;
    this.subtitleImage = subtitleImage;
    this.noteText = noteText;
    this.layoutFrame = layoutFrame;
    this.recyclerView = recyclerView;
    this.imageBinding = imageBinding;
    this.infoBinding = infoBinding;
    // hotelInfoNestedLongDescription is filled from the view found under ViewIds.placeDetailText.
    this.hotelInfoNestedLongDescription = detailText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false because attaching here would make inflate return the parent
    // instead of this root; addView then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.placeDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.layoutFrame;
      // findChildViewById searches the descendants of rootView, so the root itself is never
      // matched by these IDs.
      FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrame == null) {
        break missingId;
      }

      id = ViewIds.placeCaptionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.placeCaptionImage;
      ImageView captionImage = ViewBindings.findChildViewById(rootView, id);
      if (captionImage == null) {
        break missingId;
      }

      id = ViewIds.placeFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.placeHeaderImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ViewIds.placeRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.placeHeaderText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.placeTitleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = ViewIds.placeTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.placeSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.placeNoteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.placeSubtitleImage;
      ImageView subtitleImage = ViewBindings.findChildViewById(rootView, id);
      if (subtitleImage == null) {
        break missingId;
      }

      // detailText is the last plain view; the two included layouts are checked after it.
      id = ViewIds.placeDetailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.imageBinding;
      View imageBinding = ViewBindings.findChildViewById(rootView, id);
      if (imageBinding == null) {
        break missingId;
      }
      // The included view must be an ImageView, since ImageOnlyBinding.bind casts it; a wrong type
      // throws ClassCastException, not the missing-view error.
      ImageOnlyBinding binding_imageBinding = ImageOnlyBinding.bind(imageBinding);

      id = ViewIds.infoBinding;
      View infoBinding = ViewBindings.findChildViewById(rootView, id);
      if (infoBinding == null) {
        break missingId;
      }
      // ToolbarBinding3.bind binds the included layout's own views; a failure there propagates out
      // of this method before the root cast below.
      ToolbarBinding3 binding_infoBinding = ToolbarBinding3.bind(infoBinding);

      // The root is cast only now, after every lookup, so a non-FrameLayout root surfaces as
      // ClassCastException once all children were found.
      return new PlaceDetailBinding((FrameLayout) rootView, layoutFrame, captionText, captionImage,
          footerText, headerImage, recyclerView, headerText, titleImage, titleText, subtitleText,
          noteText, subtitleImage, detailText, binding_imageBinding, binding_infoBinding);
    }
    // id holds the ID whose lookup failed, so of several absent views only the earliest in the
    // sequence is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
