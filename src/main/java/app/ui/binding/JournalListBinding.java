/*
 * Binds a list screen rooted at a LinearLayout. It holds title and subtitle TextViews, an included
 * search bar wrapped in TextBinding, a RecyclerView, and an empty-state TextView and ImageView.
 * inflate produces the root and passes it to bind, which looks up the six children in order and
 * throws NullPointerException naming the first missing id. Each field is final and non-null once
 * construction succeeds, so callers need no null checks on them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class JournalListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextBinding searchBar;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * Parameters and fields match one to one, in the same order and with the same names.
   */
  public JournalListBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextBinding searchBar,
      @NonNull RecyclerView itemList, @NonNull TextView emptyText, @NonNull ImageView emptyIcon) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.searchBar = searchBar;
    this.itemList = itemList;
    this.emptyText = emptyText;
    this.emptyIcon = emptyIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below, so bind always gets the LinearLayout root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(ResourceIdsThird.journalList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.listTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.listSubtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.searchBar;
      // The search bar is found as a plain View, without a cast, because it is handed to
      // TextBinding.bind. Only the resulting wrapper is kept.
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      TextBinding binding_searchBar = TextBinding.bind(searchBar);

      // These lookups run after the nested binding, so if TextBinding.bind throws, the itemList,
      // emptyText and emptyIcon checks never run.
      id = ResourceIdsFirst.itemList;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIdsFirst.emptyText;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.emptyIcon;
      ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new JournalListBinding((LinearLayout) rootView, titleText, subtitleText, binding_searchBar,
          itemList, emptyText, emptyIcon);
    }
    // For example, a layout with listTitle, listSubtitle and searchBar but no itemList leaves id
    // at itemList. getResourceName then turns that id into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
