/*
 * Holds the views of the directory_video layout so callers reach them as fields. inflate builds
 * the layout and hands it to bind. bind looks up the VideoView and the RecyclerView under the root
 * and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import galsatia.pgs.com.galsatia.R;

/** Binds layout directory_video: the video and the list of the item's text under it. */
public final class DirectoryVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final VideoView video;

  @NonNull
  public final RecyclerView list;

  private DirectoryVideoBinding(@NonNull LinearLayout rootView, @NonNull VideoView video,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.video = video;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the layout's own root.
    // Attaching is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.directory_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryVideoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the exception names the first one missing, for
    // example directoryVideoText when only the video exists.
    int id = R.id.directoryVideo;
    VideoView video = ViewBindings.findChildViewById(rootView, id);
    if (video != null) {
      id = R.id.directoryVideoText;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list != null) {
        // The cast expects the layout's root to be a LinearLayout; any other root throws
        // ClassCastException.
        return new DirectoryVideoBinding((LinearLayout) rootView, video, list);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
