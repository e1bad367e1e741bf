/*
 * Gives typed access to the children of a LinearLayout-rooted search layout: an EditText, two
 * TextViews, an ImageView and a ProgressBar. inflate creates the view from
 * ResourceIdsThird.dialog_search and passes it to bind. bind finds every child by its
 * ResourceIdsFirst id and fails on the first one that is missing. The binding holds only these
 * references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding implements ViewBinding {

    public final LinearLayout root;

    public final EditText input;
    public final TextView label;
    /**
     * Filled from the ImageView with id ResourceIdsFirst.marker.
     */
    public final ImageView icon;
    /**
     * Filled from the ProgressBar with id ResourceIdsFirst.progressBar.
     */
    public final ProgressBar progress;
    public final TextView status;

    /**
     * Arguments are positional, and label and status are both TextViews, so swapping them would
     * compile but mix up the fields; bind passes them in declaration order.
     */
    public SearchBarBinding(
            final LinearLayout root,
            final EditText input,
            final TextView label,
            final ImageView icon,
            final ProgressBar progress,
            final TextView status
    ) {
        this.root = root;
        this.input = input;
        this.label = label;
        this.icon = icon;
        this.progress = progress;
        this.status = status;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Looks up input, label, marker, progressBar and status in order. A missing one throws
     * NullPointerException with the name from getResourceName, and later ones are skipped. A view
     * with the right id but another class throws ClassCastException.
     */
    public static SearchBarBinding bind(@NonNull final View rootView) {
        final int idInput = ResourceIdsFirst.input;
        final EditText input;
        if ((input = (EditText) ViewBindings.findChildViewById(rootView, idInput)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idInput)));
        }
        final int idLabel = ResourceIdsFirst.label;
        final TextView label;
        if ((label = (TextView) ViewBindings.findChildViewById(rootView, idLabel)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idLabel)));
        }
        final int idMarker = ResourceIdsFirst.marker;
        final ImageView icon;
        if ((icon = (ImageView) ViewBindings.findChildViewById(rootView, idMarker)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idMarker)));
        }
        final int idProgressBar = ResourceIdsFirst.progressBar;
        final ProgressBar progress;
        if ((progress = (ProgressBar) ViewBindings.findChildViewById(rootView, idProgressBar)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idProgressBar)));
        }
        final int idStatus = ResourceIdsFirst.status;
        final TextView status;
        if ((status = (TextView) ViewBindings.findChildViewById(rootView, idStatus)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idStatus)));
        }
        // The root cast to LinearLayout runs only once all five children are found.
        return new SearchBarBinding(
                (LinearLayout) rootView,
                input,
                label,
                icon,
                progress,
                status
        );
    }

    @NonNull
    public static SearchBarBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflates with attachToRoot false so parent only provides layout params; adding the view
        // afterwards needs a non-null parent.
        final View view = inflater.inflate(ResourceIdsThird.dialog_search, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
