/*
 * Binds a ScrollView-rooted form with an included block wrapped by ImageOnlyBinding, two EditTexts
 * and four label TextViews. inflate inflates the layout, optionally attaches it and calls bind.
 * bind casts the root first, then resolves formFields, formTitleEdit, formBodyEdit and
 * formLabelOne through formLabelFour in order. It throws NullPointerException naming the first
 * missing id. rootView and scrollContent end up as the same ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageOnlyBinding editFields;

  @NonNull
  public final ScrollView scrollContent;

  /**
   * Receives the view found under formBodyEdit, passed as the bodyEdit parameter.
   */
  @NonNull
  public final EditText loginFormEmailEditText;

  /**
   * Receives the view found under formTitleEdit, passed as the titleEdit parameter.
   */
  @NonNull
  public final EditText loginFormNameEditText;

  /**
   * The constructor takes titleEdit before bodyEdit and the four labels in numeric order. A
   * transposed pair of EditTexts or labels still compiles, so direct callers must follow this
   * order.
   */
  public ScrollFormBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollContent,
      @NonNull ImageOnlyBinding editFields, @NonNull EditText titleEdit,
      @NonNull EditText bodyEdit, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour) {
    this.rootView = rootView;
    this.labelFour = labelFour;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.editFields = editFields;
    this.scrollContent = scrollContent;
    this.loginFormEmailEditText = bodyEdit;
    this.loginFormNameEditText = titleEdit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the ScrollView itself; the optional addView then requires a non-null
    // parent.
    View root = inflater.inflate(ResourceIdsThird.scrollForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ScrollView throws
      // ClassCastException even when every child id is present.
      ScrollView scrollView = (ScrollView) rootView;
      id = ResourceIdsFirst.formFields;
      // Found as a plain View because it goes straight to ImageOnlyBinding.bind. Only the returned
      // wrapper is stored, in editFields.
      View editFields = ViewBindings.findChildViewById(rootView, id);
      if (editFields == null) {
        break missingId;
      }
      ImageOnlyBinding binding_editFields = ImageOnlyBinding.bind(editFields);

      id = ResourceIdsFirst.formTitleEdit;
      EditText titleEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formBodyEdit;
      EditText bodyEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (bodyEdit == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formLabelOne;
      TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formLabelTwo;
      TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formLabelThree;
      TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIdsFirst.formLabelFour;
      TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      // scrollView is passed twice, filling both rootView and scrollContent.
      return new ScrollFormBinding(scrollView, scrollView, binding_editFields, titleEdit, bodyEdit,
          labelOne, labelTwo, labelThree, labelFour);
    }
    // For example, if formFields through formLabelTwo are found but formLabelThree is not, id is
    // formLabelThree and formLabelFour is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
