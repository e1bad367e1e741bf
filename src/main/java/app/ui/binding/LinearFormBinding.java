/*
 * Binds a LinearLayout-rooted form row made of a label TextView and an EditText. Only bind is
 * offered, so the caller supplies an already inflated root. bind finds formInput before
 * formInputLabel and throws NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.res.ResourceIdsFirst;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The constructor takes the EditText before the label. When built by bind, rootView and
   * contentLayout receive the same LinearLayout.
   */
  public LinearFormBinding(@NonNull LinearLayout rootView, @NonNull EditText inputText,
      @NonNull TextView labelText, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.inputText = inputText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.formInput;
      EditText inputText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formInputLabel;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // contentLayout is the root cast, not a lookup, so it has no id and cannot trigger the
      // missing-view error. A root that is not a LinearLayout throws ClassCastException here
      // instead.
      LinearLayout contentLayout = (LinearLayout) rootView;
      return new LinearFormBinding((LinearLayout) rootView, inputText, labelText, contentLayout);
    }
    // id is the last id assigned before the break, either formInput or formInputLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
