/*
 * Wraps a layout whose root is a single TextView. bind checks the root for null, casts it and
 * stores it in both fields, so getRoot and both fields expose one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

/**
 * @noinspection ALL
 */

public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  public TextOnlyBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.first = rootView;
    this.second = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return first;
  }

  @NonNull
  public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.textOnly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", before either cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textView is the root under another name. For a root TextView t, first == t and second == t,
    // and a root of any other type throws ClassCastException.
    TextView textView = (TextView) rootView;
    return new TextOnlyBinding((TextView) rootView, textView);
  }
}
