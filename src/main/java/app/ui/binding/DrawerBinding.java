/*
 * Binds the drawer screen: inflate creates the layout unattached, optionally adds it to a parent,
 * and calls bind, which finds two included layouts, a content frame and a gallery view under the
 * DrawerLayout root. Each included layout is bound by NavigationDrawerBinding.bind or
 * CenteringNamesBinding.bind as soon as it is found, so errors from their own child lookups
 * surface before the later views are checked. The first absent ID stops binding with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

import galsatia.pgs.com.galsatia.components.GalleryView;

/**
 * Binding for the drawer layout. rootView and navDrawer are the same DrawerLayout.
 */
public final class DrawerBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout navDrawer;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final GalleryView gallery;

  @NonNull
  public final NavigationDrawerBinding drawerContent;

  @NonNull
  public final CenteringNamesBinding content;

  public DrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull NavigationDrawerBinding buttonBinding, @NonNull FrameLayout contentFrame,
      @NonNull CenteringNamesBinding searchBinding, @NonNull DrawerLayout sideDrawer,
      @NonNull GalleryView gallery) {
    this.rootView = rootView;
    this.navDrawer = sideDrawer;
    this.contentFrame = contentFrame;
    this.gallery = gallery;
    // drawerContent and content hold the nested bindings created from the views under
    // ViewIds.buttonBinding and ViewIds.searchBinding.
    this.drawerContent = buttonBinding;
    this.content = searchBinding;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent the inflated root gets no parent layout parameters and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.buttonBinding;
      View buttonBinding = ViewBindings.findChildViewById(rootView, id);
      if (buttonBinding == null) {
        break missingId;
      }
      NavigationDrawerBinding binding_buttonBinding = NavigationDrawerBinding.bind(buttonBinding);

      id = ViewIds.containerLayout;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ViewIds.searchBinding;
      View searchBinding = ViewBindings.findChildViewById(rootView, id);
      if (searchBinding == null) {
        break missingId;
      }
      CenteringNamesBinding binding_searchBinding = CenteringNamesBinding.bind(searchBinding);

      // The cast happens after three lookups, so a wrong root type only shows up as a
      // ClassCastException once those children were found.
      DrawerLayout sideDrawer = (DrawerLayout) rootView;

      id = ViewIds.gallery;
      GalleryView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      // sideDrawer is passed both as the root and as the navDrawer field.
      return new DrawerBinding(sideDrawer, binding_buttonBinding, contentFrame,
          binding_searchBinding, sideDrawer, gallery);
    }
    // id keeps the value of the lookup that failed, giving its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
