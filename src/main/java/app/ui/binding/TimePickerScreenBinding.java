/*
 * Binds a large FrameLayout-rooted time picker screen. It holds a container, an icon, confirm and
 * cancel buttons, five LinearLayout rows, a panel, six TextViews, an EditText, a platform
 * TimePicker, a UniversalTimerView and an included toolbar. inflate builds the tree and passes it
 * to bind, which resolves the nineteen directly typed children in a fixed order and then wraps the
 * toolbar view with ToolbarBinding3.bind. The first absent child stops the process and its
 * resource name goes into the thrown exception, so several missing views are reported one at a
 * time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView;

public final class TimePickerScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView caption;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView footer;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final LinearLayout row5;

  @NonNull
  public final ToolbarBinding3 included;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView mtIcon;

  @NonNull
  public final FrameLayout panel;

  /**
   * Its class comes from another package. The lookup is cast to it on assignment, so the layout
   * must declare this class or a subclass under the timer ID.
   */
  @NonNull
  public final UniversalTimerView timer;

  /**
   * The framework's android.widget.TimePicker, separate from the custom timer field.
   */
  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  /**
   * Parameters follow the lookup order in bind rather than the field order. Swapping two arguments
   * of the same type, such as two rows or two TextViews, still compiles, so the call in bind must
   * keep every position aligned.
   */
  public TimePickerScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView mtIcon, @NonNull Button confirmButton,
      @NonNull Button cancelButton, @NonNull LinearLayout row1, @NonNull FrameLayout panel,
      @NonNull TextView title, @NonNull LinearLayout row2, @NonNull EditText input,
      @NonNull LinearLayout row3, @NonNull TextView label, @NonNull LinearLayout row4,
      @NonNull TextView value, @NonNull TimePicker timePicker, @NonNull UniversalTimerView timer,
      @NonNull TextView hint, @NonNull TextView caption, @NonNull LinearLayout row5,
      @NonNull TextView footer, @NonNull ToolbarBinding3 included) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.caption = caption;
    this.container = container;
    this.footer = footer;
    this.hint = hint;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.included = included;
    this.confirmButton = confirmButton;
    this.input = input;
    this.label = label;
    this.mtIcon = mtIcon;
    this.panel = panel;
    this.timer = timer;
    this.timePicker = timePicker;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no generated layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than the parent; bind
    // needs that root to cast it to FrameLayout.
    View root = inflater.inflate(ResourceIdsThird.timePickerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so a break leaves id equal to the view just tried.
    // For example, if everything through row4 is found but value is not, the message carries the
    // timePickerValue resource name and none of the later views are looked up.
    missingId: {
      id = ResourceIdsFirst.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerIcon;
      ImageView mtIcon = ViewBindings.findChildViewById(rootView, id);
      if (mtIcon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerCancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerRow1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerPanel;
      FrameLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerRow2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerInput;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerRow3;
      LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerRow4;
      LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerValue;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Resolved as the framework TimePicker type; a view of another class under this ID throws
      // ClassCastException at the assignment instead of breaking out of the block.
      id = ResourceIdsFirst.timePickerTime;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerTimer;
      UniversalTimerView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerHint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerCaption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerRow5;
      LinearLayout row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = ResourceIdsFirst.timePickerFooter;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The toolbar comes last, so its nested bind runs only after all nineteen other children are
      // known to exist.
      id = ResourceIdsFirst.toolbar;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      ToolbarBinding3 binding_included = ToolbarBinding3.bind(included);

      // Five LinearLayouts, six TextViews and two Buttons reach the right fields here only by
      // their position in this call.
      return new TimePickerScreenBinding((FrameLayout) rootView, container, mtIcon,
          confirmButton, cancelButton, row1, panel, title, row2, input, row3, label, row4, value,
          timePicker, timer, hint, caption, row5, footer, binding_included);
    }
    // Reached only through a break; the successful path returns inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
