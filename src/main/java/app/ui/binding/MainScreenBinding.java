/*
 * Binds the main screen: inflate builds the layout unattached, optionally adds it to a parent, and
 * calls bind, which finds eleven children of the FrameLayout root, from the bottom menu through
 * the video view, and packs them into one object. Lookups run in a fixed order and stop at the
 * first absent ID, whose resource name is reported in a NullPointerException. The root is only
 * cast once all children have been found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final BottomMenu bottomMenu;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView thumbnailList;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final VideoView videoView;

  /**
   * Constructor parameters follow the lookup order in bind, while the fields are declared in a
   * different order; frameTop and frameBottom, and closeButton and playButton, share types, so
   * swapped arguments would still compile.
   */
  public MainScreenBinding(@NonNull FrameLayout rootView, @NonNull BottomMenu bottomMenu,
      @NonNull LinearLayout controlsLayout, @NonNull ImageView coverImage,
      @NonNull ProgressBar loadingBar, @NonNull ImageButton playButton,
      @NonNull ConstraintLayout overlayLayout, @NonNull RecyclerView thumbnailList,
      @NonNull FrameLayout frameTop, @NonNull FrameLayout frameBottom,
      @NonNull ImageButton closeButton, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.frameTop = frameTop;
    this.frameBottom = frameBottom;
    this.controlsLayout = controlsLayout;
    this.bottomMenu = bottomMenu;
    this.coverImage = coverImage;
    this.closeButton = closeButton;
    this.loadingBar = loadingBar;
    this.thumbnailList = thumbnailList;
    this.overlayLayout = overlayLayout;
    this.playButton = playButton;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot true would return the parent instead of this layout's root, so the
    // view is inflated unattached and added separately before bind receives it.
    View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.bottomMenu;
      // findChildViewById searches only below rootView, so an ID on the root itself is not found
      // here.
      BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = ViewIds.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = ViewIds.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ViewIds.containerLayout;
      // The shared containerLayout ID must resolve to a ConstraintLayout in this layout; another
      // type throws ClassCastException instead of the missing-view error.
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ViewIds.thumbnailList;
      RecyclerView thumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailList == null) {
        break missingId;
      }

      id = ViewIds.frameTop;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = ViewIds.frameBottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = ViewIds.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.videoView;
      // If several views are absent, only the one earliest in this sequence is reported.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast here throws ClassCastException if the layout's root is not a FrameLayout,
      // after all eleven lookups succeeded.
      return new MainScreenBinding((FrameLayout) rootView, bottomMenu, controlsLayout, coverImage,
          loadingBar, playButton, overlayLayout, thumbnailList, frameTop, frameBottom, closeButton,
          videoView);
    }
    // id still holds the ID that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
