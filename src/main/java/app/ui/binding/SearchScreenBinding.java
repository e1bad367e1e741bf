/*
 * Binds a search screen, ResourceIdsThird.searchScreen: a FrameLayout root with a FrameLayout, a
 * nested toolbar binding, two ImageViews, an EditText, a LinearLayout and a RecyclerView. Both
 * inflate overloads create the tree and call bind. bind looks up children in a fixed order by ids
 * from ResourceIdsFirst, builds a ToolbarBinding3 for the header, and passes the results to the
 * constructor by position. The first id with no view ends the search and is thrown as a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

public final class SearchScreenBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout bottomLayout;

    /**
     * Built by ToolbarBinding3.bind from the headerPanel child, which must itself be a Toolbar.
     */
    @NonNull
    public final ToolbarBinding3 headerPanel;

    @NonNull
    public final ImageView inputField;

    @NonNull
    public final EditText messagesInput;

    @NonNull
    public final LinearLayout pinListView;

    @NonNull
    public final RecyclerView resultsList;

    @NonNull
    public final ImageView clearIcon;

    /**
     * Parameters follow the lookup ids: pageIndicator fills messagesInput, searchBar fills
     * resultsList and showAllButton fills clearIcon.
     */
    public SearchScreenBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout bottomLayout, @NonNull ToolbarBinding3 headerPanel,
            @NonNull ImageView inputField, @NonNull EditText pageIndicator,
            @NonNull LinearLayout pinListView, @NonNull RecyclerView searchBar,
            @NonNull ImageView showAllButton) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.headerPanel = headerPanel;
        this.inputField = inputField;
        this.messagesInput = pageIndicator;
        this.pinListView = pinListView;
        this.resultsList = searchBar;
        this.clearIcon = showAllButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsThird.searchScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchScreenBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = ResourceIdsFirst.contentContainer;
            // The id used here is contentContainer even though the field is bottomLayout, so a
            // missing view here is reported as contentContainer.
            FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.headerPanel;
            View headerPanel = ViewBindings.findChildViewById(rootView, id);
            if (headerPanel == null) {
                break missingId;
            }
            // ToolbarBinding3.bind casts headerPanel to Toolbar, so a header of any other type
            // throws ClassCastException here, before the later ids are searched.
            ToolbarBinding3 binding_headerPanel = ToolbarBinding3.bind(headerPanel);

            id = ResourceIdsFirst.inputField;
            ImageView inputField = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ResourceIdsFirst.pageIndicator;
            EditText pageIndicator = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = ResourceIdsFirst.pinListView;
            LinearLayout pinListView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (pinListView == null) {
                break missingId;
            }

            id = ResourceIdsFirst.searchBar;
            RecyclerView searchBar = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = ResourceIdsFirst.showAllButton;
            ImageView showAllButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (showAllButton == null) {
                break missingId;
            }

            // The two ImageViews, inputField and showAllButton, go in constructor order; swapping
            // them would compile and exchange the fields.
            return new SearchScreenBinding((FrameLayout) rootView, bottomLayout,
                    binding_headerPanel, inputField, pageIndicator, pinListView, searchBar,
                    showAllButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
