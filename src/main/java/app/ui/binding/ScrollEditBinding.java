/*
 * Binds a ScrollView-rooted edit form with a LinearLayout, an EditText, a label and two more
 * TextViews. inflate inflates the layout, optionally attaches the root, then calls bind. bind
 * looks up editForm, editInput, editLabel, editStatus and editFooter in that order and throws
 * NullPointerException naming the first one missing. The root is stored twice, as rootView and as
 * scrollContent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollEditBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView loginPasscodeSkipButton;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final EditText loginPasscodeEditText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView loginPasscodeSubmitButton;

  @NonNull
  public final ScrollView scrollContent;

  /**
   * Parameters map to differently named fields: inputText goes to loginPasscodeEditText,
   * statusText to loginPasscodeSubmitButton and footerText to loginPasscodeSkipButton. formLayout
   * and labelText keep their names. statusText and footerText are both TextViews, so transposing
   * them at a call site compiles.
   */
  public ScrollEditBinding(@NonNull ScrollView rootView, @NonNull LinearLayout formLayout,
      @NonNull EditText inputText, @NonNull TextView labelText,
      @NonNull ScrollView scrollContent, @NonNull TextView statusText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.loginPasscodeSkipButton = footerText;
    this.formLayout = formLayout;
    this.loginPasscodeEditText = inputText;
    this.labelText = labelText;
    this.loginPasscodeSubmitButton = statusText;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to addView, so bind always receives the ScrollView root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(ResourceIdsThird.scrollEdit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.editForm;
      LinearLayout formLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = ResourceIdsFirst.editInput;
      EditText inputText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.editLabel;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast between the editLabel and editStatus lookups. A non-ScrollView root
      // throws ClassCastException here once the first three lookups succeed, even if editStatus or
      // editFooter would also be missing.
      ScrollView scrollContent = (ScrollView) rootView;
      id = ResourceIdsFirst.editStatus;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.editFooter;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // scrollContent is passed as both rootView and scrollContent, so getRoot and the
      // scrollContent field return the same ScrollView.
      return new ScrollEditBinding(scrollContent, formLayout, inputText, labelText, scrollContent, statusText, footerText);
    }
    // For example, if the first four lookups succeed and editFooter does not, id is editFooter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
