package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class RelativeScreenBinding implements ViewBinding {

    /**
     * root and content are the same RelativeLayout when the binding comes from bind.
     */
    public final RelativeLayout root;
    public final ImageView icon;
    public final FrameLayout frameTop;
    public final View divider;
    public final TextView title;
    /**
     * initialSpace is set from the constructor's divider2 argument, which bind fills from the
     * relativeDivider2 lookup.
     */
    public final View initialSpace;
    public final RelativeLayout content;
    public final FrameLayout frame2;
    public final LinearLayout linearContainer;
    public final Space spacer;
    public final FrameLayout frame3;
    public final ImageView icon2;
    public final FrameLayout frame4;
    public final ScrollView scroll;

    /**
     * There is no separate content lookup: bind passes the cast root for both the root and content
     * parameters.
     */
    public RelativeScreenBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView icon,
            @NonNull FrameLayout frameTop,
            @NonNull View divider,
            @NonNull TextView title,
            @NonNull View divider2,
            @NonNull RelativeLayout content,
            @NonNull FrameLayout frame2,
            @NonNull LinearLayout linearContainer,
            @NonNull Space spacer,
            @NonNull FrameLayout frame3,
            @NonNull ImageView icon2,
            @NonNull FrameLayout frame4,
            @NonNull ScrollView scroll
    ) {
        this.root = root;
        this.icon = icon;
        this.frameTop = frameTop;
        this.divider = divider;
        this.title = title;
        this.initialSpace = divider2;
        this.content = content;
        this.frame2 = frame2;
        this.linearContainer = linearContainer;
        this.spacer = spacer;
        this.frame3 = frame3;
        this.icon2 = icon2;
        this.frame4 = frame4;
        this.scroll = scroll;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RelativeScreenBinding bind(@NonNull View root) {
        // id holds the ID of the current lookup, so a break leaves it naming the view that was not
        // found.
        int id;
        missingId:
        {
            id = ResourceIdsFirst.relativeIcon;
            ImageView icon = ViewBindings.findChildViewById(root, id);
            if (icon == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeFrameTop;
            FrameLayout frameTop = ViewBindings.findChildViewById(root, id);
            if (frameTop == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeDivider;
            View divider = ViewBindings.findChildViewById(root, id);
            if (divider == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeTitle;
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title == null) {
                break missingId;
            }
            // divider2 is kept as a plain View, so any widget type at that ID is accepted.
            id = ResourceIdsFirst.relativeDivider2;
            View divider2 = ViewBindings.findChildViewById(root, id);
            if (divider2 == null) {
                break missingId;
            }
            // The root is cast here, after five lookups, so a non-RelativeLayout root throws
            // ClassCastException only if those five children exist.
            RelativeLayout content = (RelativeLayout) root;
            // Trace: if frame2 is absent, the break leaves id at ResourceIdsFirst.relativeFrame2
            // and the exception names that resource.
            id = ResourceIdsFirst.relativeFrame2;
            FrameLayout frame2 = ViewBindings.findChildViewById(root, id);
            if (frame2 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeLinearContainer;
            LinearLayout linearContainer = ViewBindings.findChildViewById(root, id);
            if (linearContainer == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeSpacer;
            Space spacer = ViewBindings.findChildViewById(root, id);
            if (spacer == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeFrame3;
            FrameLayout frame3 = ViewBindings.findChildViewById(root, id);
            if (frame3 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeIcon2;
            ImageView icon2 = ViewBindings.findChildViewById(root, id);
            if (icon2 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.relativeFrame4;
            FrameLayout frame4 = ViewBindings.findChildViewById(root, id);
            if (frame4 == null) {
                break missingId;
            }
            // The ScrollView is the last lookup; once it is found, construction follows with no
            // further checks.
            id = ResourceIdsFirst.relativeScroll;
            ScrollView scroll = ViewBindings.findChildViewById(root, id);
            if (scroll == null) {
                break missingId;
            }
            // content appears twice in this list, as the root and as the content field.
            return new RelativeScreenBinding(
                    content,
                    icon,
                    frameTop,
                    divider,
                    title,
                    divider2,
                    content,
                    frame2,
                    linearContainer,
                    spacer,
                    frame3,
                    icon2,
                    frame4,
                    scroll
            );
        }

        // This code is reached only by break, and turns the int ID into its resource name for the
        // message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static RelativeScreenBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false returns the screen root itself, and addView below
        // handles any attaching.
        View view = inflater.inflate(ResourceIdsThird.relativeScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
