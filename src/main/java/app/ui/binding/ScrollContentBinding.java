/*
 * Binds a ScrollView whose only tracked child is an included layout: bind finds that child by ID,
 * wraps it with SearchBarBinding.bind and pairs it with the cast root. A missing include throws a
 * NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ScrollContentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final SearchBarBinding contentBinding;

  public ScrollContentBinding(@NonNull ScrollView rootView,
      @NonNull SearchBarBinding contentBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since attaching is done with parent.addView
    // after the unattached inflate.
    View root = inflater.inflate(LayoutIds.scrollContent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.contentBinding;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // Errors from the nested bind, such as its own missing views, propagate unchanged out of
      // this method.
      SearchBarBinding binding_contentBinding = SearchBarBinding.bind(contentBinding);

      // The root cast comes after the lookup, so a non-ScrollView root throws ClassCastException
      // only once the include was found.
      return new ScrollContentBinding((ScrollView) rootView, binding_contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
