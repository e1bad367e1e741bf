/*
 * Binds the temperature list layout, whose FrameLayout root holds a container, an included
 * toolbar, a ListView, a TemperatureSwitchView and an image. The one-argument inflate creates a
 * detached tree, and the other form can attach it to a parent. bind resolves the children in
 * order, wraps the toolbar in ToolbarBinding3 and keeps the root a second time as rootFrame. It
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView;

/**
 * @noinspection ALL
 */

public final class TemperatureListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ToolbarBinding3 includedBar;

  @NonNull
  public final ListView list;

  @NonNull
  public final TemperatureSwitchView temperatureSwitch;

  @NonNull
  public final ImageView image;

  public TemperatureListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout rootFrame, @NonNull ToolbarBinding3 includedBar,
      @NonNull ListView list, @NonNull TemperatureSwitchView temperatureSwitch,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.container = container;
    this.rootFrame = rootFrame;
    this.includedBar = includedBar;
    this.list = list;
    this.temperatureSwitch = temperatureSwitch;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned because attachToRoot is false. Attaching happens only when
    // requested and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.temperatureList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // rootFrame is the root cast to FrameLayout, so it and rootView are one object. The cast
      // runs right after the container lookup, so a root of another type throws ClassCastException
      // before the later lookups.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check, so ToolbarBinding3.bind never
      // receives null.
      ToolbarBinding3 includedBarBinding = ToolbarBinding3.bind(includedBar);

      // ViewIds.temperatureList is a view id inside the layout. The layout itself is inflated with
      // LayoutIds.temperatureList, which is a different id type.
      id = ViewIds.temperatureList;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.temperatureSwitch;
      TemperatureSwitchView temperatureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSwitch == null) {
        break missingId;
      }

      id = ViewIds.temperatureListImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Every child has passed its null check. The root appears twice, as rootView and as
      // rootFrame.
      return new TemperatureListBinding((FrameLayout) rootView, container, rootFrame,
          includedBarBinding, list, temperatureSwitch, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
