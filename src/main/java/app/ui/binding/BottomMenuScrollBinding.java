/*
 * Gives typed access to the children of a FrameLayout-rooted sheet layout: a BottomMenu, a header
 * LinearLayout, a content FrameLayout, an image, a footer, three TextViews and a NestedScrollView.
 * inflate creates the view from ResourceIdsThird.banner_bottom_sheet and passes it to bind. bind
 * resolves every child by its ResourceIdsFirst id and fails on the first one that is missing.
 * Several field names differ from both the ids and the constructor parameter names that fill them,
 * so the id-to-field pairing is spelled out below.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

public final class BottomMenuScrollBinding implements ViewBinding {

    public final FrameLayout root;

    public final BottomMenu bottomMenu;
    /**
     * Filled from the LinearLayout with id ResourceIdsFirst.header, which the constructor receives
     * as header.
     */
    public final LinearLayout bottomSheet;
    public final FrameLayout content;
    /**
     * Filled from the ImageView with id ResourceIdsFirst.icon.
     */
    public final ImageView dailyImage;
    public final LinearLayout footer;
    public final TextView titleLabel;
    /**
     * Filled from the TextView with id ResourceIdsFirst.text, passed to the constructor as
     * subtitle.
     */
    public final TextView dayLabel;
    /**
     * Filled from the NestedScrollView with id ResourceIdsFirst.box.
     */
    public final NestedScrollView scroll;
    /**
     * Filled from the TextView with id ResourceIdsFirst.duration, passed to the constructor as
     * caption.
     */
    public final TextView shortInfoText;

    /**
     * Arguments are positional, and title, subtitle and caption are all TextViews, so swapping two
     * of them still compiles but puts the wrong view in a field; the call in bind must keep this
     * order.
     */
    public BottomMenuScrollBinding(
            final FrameLayout root,
            final BottomMenu menu,
            final LinearLayout header,
            final FrameLayout content,
            final ImageView icon,
            final LinearLayout footer,
            final TextView title,
            final TextView subtitle,
            final NestedScrollView scroll,
            final TextView caption
    ) {
        this.root = root;
        this.bottomMenu = menu;
        this.bottomSheet = header;
        this.content = content;
        this.dailyImage = icon;
        this.footer = footer;
        this.titleLabel = title;
        this.dayLabel = subtitle;
        this.scroll = scroll;
        this.shortInfoText = caption;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static BottomMenuScrollBinding bind(@NonNull final View rootView) {
        // Uses bottom_menu, header, footer and icon, not the list_* ids used by the other menu
        // bindings; the layout must declare these exact ids.
        final int idBottomMenu = ResourceIdsFirst.bottom_menu;
        final BottomMenu menu;
        // Each lookup that returns null throws NullPointerException with the name from
        // getResourceName, so the first missing view in the order menu, header, content, icon,
        // footer, title, text, box, duration is the only one reported.
        if ((menu = (BottomMenu) ViewBindings.findChildViewById(rootView, idBottomMenu)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idBottomMenu)));
        }
        final int idHeader = ResourceIdsFirst.header;
        final LinearLayout header;
        if ((header = (LinearLayout) ViewBindings.findChildViewById(rootView, idHeader)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idHeader)));
        }
        final int idContent = ResourceIdsFirst.content;
        final FrameLayout content;
        if ((content = (FrameLayout) ViewBindings.findChildViewById(rootView, idContent)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idContent)));
        }
        final int idIcon = ResourceIdsFirst.icon;
        final ImageView icon;
        if ((icon = (ImageView) ViewBindings.findChildViewById(rootView, idIcon)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idIcon)));
        }
        final int idFooter = ResourceIdsFirst.footer;
        final LinearLayout footer;
        if ((footer = (LinearLayout) ViewBindings.findChildViewById(rootView, idFooter)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idFooter)));
        }
        final int idTitle = ResourceIdsFirst.title;
        final TextView title;
        if ((title = (TextView) ViewBindings.findChildViewById(rootView, idTitle)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idTitle)));
        }
        final int idText = ResourceIdsFirst.text;
        final TextView subtitle;
        if ((subtitle = (TextView) ViewBindings.findChildViewById(rootView, idText)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idText)));
        }
        final int idBox = ResourceIdsFirst.box;
        final NestedScrollView scroll;
        if ((scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, idBox)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idBox)));
        }
        final int idDuration = ResourceIdsFirst.duration;
        final TextView caption;
        if ((caption = (TextView) ViewBindings.findChildViewById(rootView, idDuration)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idDuration)));
        }
        // The rootView cast to FrameLayout runs last, after all nine child lookups have succeeded.
        return new BottomMenuScrollBinding(
                (FrameLayout) rootView,
                menu,
                header,
                content,
                icon,
                footer,
                title,
                subtitle,
                scroll,
                caption
        );
    }

    @NonNull
    public static BottomMenuScrollBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflates with attachToRoot false so the root's layout params come from parent, then
        // attaches by hand; a null parent with attachToParent true fails in addView.
        final View view = inflater.inflate(ResourceIdsThird.banner_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
