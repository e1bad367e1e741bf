/*
 * Wraps an inflated view that is itself an AddNoteView, so callers get it as a typed reference.
 * inflate builds the view from ResourceIdsThird.voice_guide and hands it to bind, which casts the
 * root and stores that one object in both fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView;

public final class AddNoteBinding implements ViewBinding {

    public final AddNoteView root;

    public final AddNoteView noteView;

    public AddNoteBinding(
            final AddNoteView root,
            final AddNoteView noteView
    ) {
        this.root = root;
        this.noteView = noteView;
    }

    @Override
    public AddNoteView getRoot() {
        return root;
    }

    /**
     * Throws NullPointerException when given null despite the annotation, and ClassCastException
     * when the view is not an AddNoteView; root and noteView therefore always refer to the same
     * instance.
     */
    public static AddNoteBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        AddNoteView noteView = (AddNoteView) rootView;
        return new AddNoteBinding(
                noteView,
                noteView
        );
    }

    @NonNull
    public static AddNoteBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the root's layout attributes resolve against
        // parent without attaching; attaching is then done by hand, so parent must be non-null
        // whenever attachToParent is true.
        final View view = inflater.inflate(ResourceIdsThird.voice_guide, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
