/*
 * Binds a RelativeLayout-rooted layout that holds a Button, an included toolbar and a
 * CenteringRecyclerView. There is no inflate helper, so callers inflate the layout themselves and
 * pass its root to bind. bind finds each child by id and throws NullPointerException naming the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import app.res.ResourceIdsFirst;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.features.inspirations.namesbar.CenteringRecyclerView;

/**
 * Binding whose root also serves as contentLayout. toolbarLayout wraps the included toolbar in its own
 * binding.
 */
public final class CenteringNamesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button contactButton;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CenteringRecyclerView thumbnails;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Parameter order differs from field order. button becomes contactButton, namesBar becomes
   * toolbarLayout and namesList becomes thumbnails.
   */
  public CenteringNamesBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull ToolbarBinding namesBar, @NonNull RelativeLayout contentLayout,
      @NonNull CenteringRecyclerView namesList) {
    this.rootView = rootView;
    this.contactButton = button;
    this.contentLayout = contentLayout;
    this.thumbnails = namesList;
    this.toolbarLayout = namesBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenteringNamesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.actionButton;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar;
      View namesBar = ViewBindings.findChildViewById(rootView, id);
      if (namesBar == null) {
        break missingId;
      }
      // The toolbar view is wrapped before namesList is checked, so if ToolbarBinding.bind throws,
      // the recycler lookup never runs.
      ToolbarBinding binding_namesBar = ToolbarBinding.bind(namesBar);

      // contentLayout is the root itself, cast rather than looked up. It has no id and can never
      // trigger the missing-view error. The cast fails with ClassCastException if the root is not
      // a RelativeLayout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;
      id = ResourceIdsFirst.namesList;
      CenteringRecyclerView namesList = (CenteringRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (namesList == null) {
        break missingId;
      }

      return new CenteringNamesBinding((RelativeLayout) rootView, button, binding_namesBar,
          contentLayout, namesList);
    }
    // This line is reached only through a break, so id holds the id of the lookup that returned
    // null. For example, if the button exists but the toolbar does not, id is toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
