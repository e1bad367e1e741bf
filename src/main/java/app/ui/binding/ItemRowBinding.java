package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class ItemRowBinding implements ViewBinding {

    public final LinearLayout root;
    public final TextView title;
    public final ImageView icon;
    public final TextView subtitle;

    public ItemRowBinding(
            @NonNull LinearLayout root,
            @NonNull TextView title,
            @NonNull ImageView icon,
            @NonNull TextView subtitle
    ) {
        this.root = root;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemRowBinding bind(@NonNull View rootView) {
        // id keeps the ID of the latest lookup, so the code after the labeled block knows which
        // one failed.
        int id;
        missingId:
        {
            // Order matters for error reporting: with both title and subtitle absent, only title's
            // ID is named.
            id = ResourceIdsFirst.itemTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ResourceIdsFirst.itemIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = ResourceIdsFirst.itemSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only once all three children are found.
            return new ItemRowBinding(
                    (LinearLayout) rootView,
                    title,
                    icon,
                    subtitle
            );
        }

        // Reached only via break; the numeric ID is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Only this three-argument form exists here; callers with no parent pass null and false.
     */
    @NonNull
    public static ItemRowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false so inflate returns the row root itself; attaching, when
        // wanted, is a separate addView call.
        View view = inflater.inflate(ResourceIdsThird.itemRow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
