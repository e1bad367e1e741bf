/*
 * Binds a drawer whose root is a NavigationView containing a title TextView, a ListView and a
 * footer TextView. Only bind is provided. It finds drawerTitle, drawerList and drawerFooter in
 * that order, throws NullPointerException naming the first missing id, and reuses the root as
 * navigationView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.res.ResourceIdsFirst;
import com.google.android.material.navigation.NavigationView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationDrawerBinding implements ViewBinding {
  @NonNull
  public final NavigationView rootView;

  /**
   * When built by bind, this is the same object as rootView.
   */
  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView logout;

  /**
   * Parameter order differs from field order. titleText (logout) and footerText (deleteAccount)
   * are both TextViews, so passing them swapped still compiles.
   */
  public NavigationDrawerBinding(@NonNull NavigationView rootView, @NonNull TextView titleText,
      @NonNull ListView listView, @NonNull TextView footerText,
      @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.menuList = listView;
    this.deleteAccount = footerText;
    this.logout = titleText;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.drawerTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.drawerList;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.drawerFooter;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // navigationView needs no lookup because the root itself is cast. The root must be a
      // NavigationView, or a ClassCastException is thrown here once all three children have been
      // found.
      NavigationView navigationView = (NavigationView) rootView;
      return new NavigationDrawerBinding((NavigationView) rootView, titleText, listView,
          footerText, navigationView);
    }
    // For example, if drawerTitle and drawerList are found but drawerFooter is not, id is
    // drawerFooter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
