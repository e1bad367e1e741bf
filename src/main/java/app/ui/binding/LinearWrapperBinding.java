/*
 * Wraps a layout whose only bound view is its LinearLayout root. bind therefore performs no child
 * lookups and only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

/**
 * @noinspection ALL
 */

public final class LinearWrapperBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LinearWrapperBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.linearWrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearWrapperBinding bind(@NonNull View rootView) {
    // The explicit check fails with the message "rootView" before the cast. Apart from that, the
    // root only has to be a LinearLayout, or the cast throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LinearWrapperBinding((LinearLayout) rootView);
  }
}
