/*
 * Binds the journal day screen: inflate creates the layout without attaching it, and bind casts
 * the FrameLayout root and then looks up six children in order: a day indicator, a header layout
 * and image, a list, a refresh layout and another image. Each failed lookup jumps out of the
 * missingId block, and the resource name of the failed ID is put into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView;

public final class JournalDayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final DayIndicatorView dayIndicator;

  @NonNull
  public final RecyclerView journalFragmentRecyclerView;

  @NonNull
  public final ImageView journalFragmentBackgroundImage;

  @NonNull
  public final ImageView photobookImage;

  public JournalDayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull DayIndicatorView dayIndicator, @NonNull LinearLayout headerLayout,
      @NonNull ImageView headerImage, @NonNull RecyclerView dayList,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ImageView emptyImage) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.swipeRefresh = swipeRefresh;
    this.headerLayout = headerLayout;
    this.dayIndicator = dayIndicator;
    // Three fields carry names unlike their source IDs: journalFragmentRecyclerView comes from
    // dayList, journalFragmentBackgroundImage from journalHeaderImage and photobookImage from
    // emptyImage.
    this.journalFragmentRecyclerView = dayList;
    this.journalFragmentBackgroundImage = headerImage;
    this.photobookImage = emptyImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent rather than this layout's root, so
    // the view is inflated unattached and added with addView, keeping bind working on the real
    // root.
    View root = inflater.inflate(LayoutIds.journalDay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a non-FrameLayout root throws ClassCastException first;
      // frameLayout and rootView refer to the same view.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = ViewIds.dayIndicator;
      DayIndicatorView dayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dayIndicator == null) {
        break missingId;
      }

      id = ViewIds.containerLayout;
      // ViewIds.containerLayout is also used by other layouts for views of other types; here it
      // must resolve to a LinearLayout or the assignment throws ClassCastException.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.journalHeaderImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ViewIds.dayList;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = ViewIds.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = ViewIds.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The root is cast again here and passed as both rootView and frameLayout.
      return new JournalDayBinding((FrameLayout) rootView, frameLayout, dayIndicator, headerLayout,
          headerImage, dayList, swipeRefresh, emptyImage);
    }
    // id names the first missing child in the lookup order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
