/*
 * Binds the views of the layout ResourceIdsThird.details: a FrameLayout root with five
 * LinearLayouts and seven TextViews. inflate creates the tree and calls bind. bind looks up twelve
 * children in a fixed order by ids from ResourceIdsFirst, casts each to its widget type and passes
 * them to the constructor by position. Lookup stops at the first id that yields no view and
 * reports it in a NullPointerException; later ids are never searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class DetailsBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView daysText;

    @NonNull
    public final TextView daysSeparator;

    @NonNull
    public final LinearLayout messageLayout;

    @NonNull
    public final TextView hoursText;

    @NonNull
    public final TextView messageTitle;

    @NonNull
    public final LinearLayout pageLayout;

    @NonNull
    public final TextView minutesText;

    @NonNull
    public final TextView minutesSeparator;

    @NonNull
    public final LinearLayout rateLayout;

    @NonNull
    public final TextView secondsText;

    @NonNull
    public final LinearLayout timeLayout;

    /**
     * The constructor maps id-named parameters onto differently named fields: headerLabel to
     * daysText, headerTitle to daysSeparator, messageLabel to hoursText, pageTitle to minutesText,
     * rateLabel to minutesSeparator and rateTitle to secondsText. Most parameters are TextViews,
     * so passing them in a different order would compile and quietly bind the wrong text to each
     * field.
     */
    public DetailsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
            @NonNull TextView headerLabel, @NonNull TextView headerTitle,
            @NonNull LinearLayout messageLayout, @NonNull TextView messageTitle,
            @NonNull TextView messageLabel, @NonNull LinearLayout pageLayout,
            @NonNull TextView pageTitle, @NonNull TextView rateLabel,
            @NonNull LinearLayout rateLayout, @NonNull TextView rateTitle,
            @NonNull LinearLayout timeLayout) {
        this.rootView = rootView;
        this.container = container;
        this.daysText = headerLabel;
        this.daysSeparator = headerTitle;
        this.messageLayout = messageLayout;
        this.hoursText = messageLabel;
        this.messageTitle = messageTitle;
        this.pageLayout = pageLayout;
        this.minutesText = pageTitle;
        this.minutesSeparator = rateLabel;
        this.rateLayout = rateLayout;
        this.secondsText = rateTitle;
        this.timeLayout = timeLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attach false lets the inflater build the root's layout
        // parameters from the parent without adding it; addView below attaches only when asked,
        // and then needs a non-null parent.
        View root = inflater.inflate(ResourceIdsThird.details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            // Ids are tried in this order. For example, if container is found but headerLabel is
            // not, id holds ResourceIdsFirst.headerLabel at the break, and headerTitle onward is
            // never looked up.
            id = ResourceIdsFirst.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIdsFirst.headerLabel;
            TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.headerTitle;
            TextView headerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.messageLayout;
            LinearLayout messageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.messageLabel;
            TextView messageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageLabel == null) {
                break missingId;
            }

            // messageTitle is looked up after messageLabel, yet the constructor takes messageTitle
            // first; the call below follows the constructor's positions, not the lookup order.
            id = ResourceIdsFirst.messageTitle;
            TextView messageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageTitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.pageLayout;
            LinearLayout pageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (pageLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.pageTitle;
            TextView pageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.rateLabel;
            TextView rateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rateLabel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.rateLayout;
            LinearLayout rateLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rateLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.rateTitle;
            TextView rateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rateTitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.timeLayout;
            LinearLayout timeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, once every child is found, so a wrong
            // root type surfaces as ClassCastException instead of the missing-view message.
            return new DetailsBinding((FrameLayout) rootView, container, headerLabel, headerTitle,
                    messageLayout, messageTitle, messageLabel, pageLayout, pageTitle, rateLabel,
                    rateLayout, rateTitle, timeLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
