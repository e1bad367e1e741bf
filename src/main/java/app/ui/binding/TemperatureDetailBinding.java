/*
 * Binds the temperature detail layout, whose FrameLayout root holds a container, a title, an
 * included toolbar, a RecyclerView, a TemperatureSwitchView and an image. The one-argument inflate
 * creates a detached tree, and the three-argument form can attach it to a parent. bind resolves
 * the children in a fixed order and wraps the toolbar in ToolbarBinding3. It also stores the root
 * a second time as rootFrame. If any child is missing, bind throws a NullPointerException naming
 * the first id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView;

/**
 * @noinspection ALL
 */

public final class TemperatureDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarBinding3 includedBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TemperatureSwitchView temperatureSwitch;

  @NonNull
  public final ImageView image;

  public TemperatureDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout rootFrame, @NonNull TextView title,
      @NonNull ToolbarBinding3 includedBar, @NonNull RecyclerView recycler,
      @NonNull TemperatureSwitchView temperatureSwitch, @NonNull ImageView image) {
    this.rootView = rootView;
    this.container = container;
    this.rootFrame = rootFrame;
    this.title = title;
    this.includedBar = includedBar;
    this.recycler = recycler;
    this.temperatureSwitch = temperatureSwitch;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. A non-null parent is needed only when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.temperatureDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is looked up first. If it is missing, id is ViewIds.container at the break,
      // and nothing after it runs.
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // rootFrame is the root itself, not a looked-up child, so rootFrame and rootView refer to
      // the same FrameLayout. This cast runs before the title lookup, so a root of another type
      // throws ClassCastException as soon as the container is found.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = ViewIds.temperatureTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // ToolbarBinding3.bind is only reached with a non-null view.
      ToolbarBinding3 includedBarBinding = ToolbarBinding3.bind(includedBar);

      // The remaining lookups run only after the toolbar binding succeeds. For example, if the
      // switch is absent, the message names ViewIds.temperatureSwitch.
      id = ViewIds.temperatureRecycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = ViewIds.temperatureSwitch;
      TemperatureSwitchView temperatureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSwitch == null) {
        break missingId;
      }

      id = ViewIds.temperatureDetailImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootFrame, which was already cast
      // above.
      return new TemperatureDetailBinding((FrameLayout) rootView, container, rootFrame, title,
          includedBarBinding, recycler, temperatureSwitch, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
