/*
 * Binds the date-range layout: inflate creates the view tree unattached and passes it to bind,
 * which casts the root to ScrollView, looks up an included image view and six date controls in a
 * fixed order, and returns them in one object. The included image is wrapped by
 * ImageOnlyBinding.bind. Lookup stops at the first child that is absent, and the resource name of
 * that ID goes into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final DatePicker loginFormDatesStartPicker;

  @NonNull
  public final DatePicker loginFormDatesEndPicker;

  @NonNull
  public final TextView loginFormDatesEndText;

  @NonNull
  public final TextView loginFormDatesStartText;

  @NonNull
  public final TextView endValue;

  @NonNull
  public final TextView startValue;

  @NonNull
  public final ImageOnlyBinding imageBinding;

  public DatePickerBinding(@NonNull ScrollView rootView, @NonNull ScrollView contentScroll,
      @NonNull ImageOnlyBinding imageBinding, @NonNull DatePicker endDatePicker,
      @NonNull TextView endLabel, @NonNull TextView endValue,
      @NonNull DatePicker startDatePicker, @NonNull TextView startLabel,
      @NonNull TextView startValue) {
    this.rootView = rootView;
    this.contentScroll = contentScroll;
    // Fields and constructor parameters are named differently: the start and end picker and label
    // parameters land in the loginFormDates fields, so keep this mapping when reordering
    // arguments.
    this.loginFormDatesStartPicker = startDatePicker;
    this.loginFormDatesEndPicker = endDatePicker;
    this.loginFormDatesEndText = endLabel;
    this.loginFormDatesStartText = startLabel;
    this.endValue = endValue;
    this.startValue = startValue;
    this.imageBinding = imageBinding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout parameters; attaching is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.datePicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before every lookup, so a root that is not a ScrollView throws
      // ClassCastException rather than the missing-view error; contentScroll and rootView are the
      // same object.
      ScrollView contentScroll = (ScrollView) rootView;

      id = ViewIds.imageBinding;
      View imageBinding = ViewBindings.findChildViewById(rootView, id);
      if (imageBinding == null) {
        break missingId;
      }
      // The included view must itself be an ImageView, because ImageOnlyBinding.bind casts it.
      ImageOnlyBinding binding_imageBinding = ImageOnlyBinding.bind(imageBinding);

      id = ViewIds.endDatePicker;
      DatePicker endDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (endDatePicker == null) {
        break missingId;
      }

      id = ViewIds.endLabel;
      TextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = ViewIds.endValue;
      TextView endValue = ViewBindings.findChildViewById(rootView, id);
      if (endValue == null) {
        break missingId;
      }

      id = ViewIds.startDatePicker;
      DatePicker startDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (startDatePicker == null) {
        break missingId;
      }

      id = ViewIds.startLabel;
      TextView startLabel = ViewBindings.findChildViewById(rootView, id);
      if (startLabel == null) {
        break missingId;
      }

      id = ViewIds.startValue;
      TextView startValue = ViewBindings.findChildViewById(rootView, id);
      if (startValue == null) {
        break missingId;
      }

      // The argument order follows the constructor, not the field order; the DatePicker and
      // TextView pairs share types, so a swapped argument would still compile.
      return new DatePickerBinding(contentScroll, contentScroll, binding_imageBinding,
          endDatePicker, endLabel, endValue, startDatePicker, startLabel, startValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
