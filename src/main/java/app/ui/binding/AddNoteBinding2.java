/*
 * Holds typed references to the views of one inflated layout: a FrameLayout root, a content
 * FrameLayout, an AddNoteView, an ImageView and a nested toolbar binding. Both inflate overloads
 * inflate the layout and hand its root to bind. bind looks up each child by id in a fixed order
 * and throws on the first one it cannot find. The toolbar view is wrapped by ToolbarBinding3.bind,
 * so the toolbar field holds a binding, not a raw view. Every field is final and is set once in
 * the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView;

public final class AddNoteBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AddNoteView addNoteView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ToolbarBinding3 toolbar;

  /**
   * The parameters come in lookup order (contentFrame, addNoteView, attachmentIcon, toolbar),
   * which differs from field order, but each field takes the parameter of the same name.
   */
  public AddNoteBinding2(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull AddNoteView addNoteView, @NonNull ImageView attachmentIcon,
      @NonNull ToolbarBinding3 toolbar) {
    this.rootView = rootView;
    this.addNoteView = addNoteView;
    this.attachmentIcon = attachmentIcon;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNoteBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNoteBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching the view. The view returned is then the layout's own root, not parent. Attaching,
    // when asked for, happens next through addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(ResourceIdsThird.addNote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNoteBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first view not found. For example, if container and addNoteView exist but
    // attachmentIcon does not, the message names attachmentIcon and the toolbar is never checked.
    missingId: {
      id = ResourceIdsFirst.container;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIdsFirst.addNoteView;
      AddNoteView addNoteView = (AddNoteView) ViewBindings.findChildViewById(rootView, id);
      if (addNoteView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.attachmentIcon;
      ImageView attachmentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding3 binding_toolbar = ToolbarBinding3.bind(toolbar);

      // The cast requires the layout's root to be a FrameLayout. A root of another type raises
      // ClassCastException here, and only after all four child lookups have succeeded.
      return new AddNoteBinding2((FrameLayout) rootView, contentFrame, addNoteView, attachmentIcon, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
