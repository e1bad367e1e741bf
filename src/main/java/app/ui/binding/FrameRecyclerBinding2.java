/*
 * Gives typed access to a FrameLayout root and the RecyclerView inside it. inflate creates the
 * view from ResourceIdsThird.fragment_data_map and calls bind. bind casts the root, finds the
 * recycler by id, and stores the root under both root and frame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameRecyclerBinding2 implements ViewBinding {

    public final FrameLayout root;

    /**
     * Always the same instance as root, because bind passes the cast rootView for both constructor
     * arguments.
     */
    public final FrameLayout frame;
    public final RecyclerView recycler;

    public FrameRecyclerBinding2(
            final FrameLayout root,
            final FrameLayout frame,
            final RecyclerView recycler
    ) {
        this.root = root;
        this.frame = frame;
        this.recycler = recycler;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FrameRecyclerBinding2 bind(@NonNull final View rootView) {
        // This cast runs before the recycler lookup, so a root that is not a FrameLayout throws
        // ClassCastException before a missing recycler can be reported.
        FrameLayout root = (FrameLayout) rootView;
        final int idRecycler = ResourceIdsFirst.recycler;
        final RecyclerView recycler;
        // A missing ResourceIdsFirst.recycler descendant throws NullPointerException carrying the
        // name from getResourceName.
        if ((recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, idRecycler)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idRecycler)));
        }
        return new FrameRecyclerBinding2(
                root,
                root,
                recycler
        );
    }

    @NonNull
    public static FrameRecyclerBinding2 inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated with attachToRoot false so parent only shapes the layout params; a null parent
        // with attachToParent true fails at addView.
        final View view = inflater.inflate(ResourceIdsThird.fragment_data_map, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
