/*
 * Binds a RelativeLayout layout with one LastUpdateView child found by ID. inflate reads the
 * layout, optionally attaches it, and passes the root to bind, which returns the binding or throws
 * a NullPointerException naming the ID when the child is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView;

public final class RelativeLastUpdateBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LastUpdateView lastUpdate;

    public RelativeLastUpdateBinding(@NonNull RelativeLayout rootView,
                                     @NonNull LastUpdateView lastUpdate) {
        this.rootView = rootView;
        this.lastUpdate = lastUpdate;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RelativeLastUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no parent layout params apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeLastUpdateBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; when attachToParent is true, parent must be non-null
        // for addView.
        View root = inflater.inflate(app.res.ResourceIdsThird.relativeLastUpdate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeLastUpdateBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always means the lastUpdate view was not found.
        missingId:
        {
            id = app.res.ResourceIdsFirst.lastUpdate;
            LastUpdateView lastUpdate = ViewBindings.findChildViewById(rootView, id);
            if (lastUpdate == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException.
            return new RelativeLastUpdateBinding((RelativeLayout) rootView, lastUpdate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
