/*
 * Binds the layout ResourceIdsThird.watchHistory: a FrameLayout root around a single RecyclerView.
 * Both inflate overloads end in bind. bind finds the RecyclerView by
 * ResourceIdsFirst.watchHistoryBar and throws a NullPointerException naming that id when it is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class RecyclerBinding2 implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView watchHistoryBar;

    public RecyclerBinding2(@NonNull FrameLayout rootView, @NonNull RecyclerView watchHistoryBar) {
        this.rootView = rootView;
        this.watchHistoryBar = watchHistoryBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and false, so the root is returned detached and the caller must add it to a
     * view tree.
     */
    @NonNull
    public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsThird.watchHistory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerBinding2 bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = ResourceIdsFirst.watchHistoryBar;
            RecyclerView watchHistoryBar = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (watchHistoryBar == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here rather than the
            // missing-view message.
            return new RecyclerBinding2((FrameLayout) rootView, watchHistoryBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
