/*
 * Binds a ScrollView form layout. inflate reads the layout, optionally attaches it, and passes the
 * root to bind. bind looks up sixteen views by ID in a fixed order: fourteen are stored directly,
 * and the last two are included sections, each wrapped by CardTextsBinding.bind. The first lookup
 * that finds nothing ends the search with a NullPointerException naming that ID; if every lookup
 * succeeds, the root is cast to ScrollView and all seventeen references go into final fields.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

public final class ScrollViewFormBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CardView firstCard;

    @NonNull
    public final TextView cardHeader;

    @NonNull
    public final TextView cardBody;

    @NonNull
    public final TextView cardFooter;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView notesText;

    /**
     * Typed EditText; a view of another class under formNotesInput fails with ClassCastException
     * at the lookup instead of taking the missing-ID path.
     */
    @NonNull
    public final EditText notesInput;

    @NonNull
    public final CardView notesCard;

    @NonNull
    public final TextView notesLabel;

    /**
     * Typed SwitchCompat, so the view under formToggleSwitch must be that class or a subclass.
     */
    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    public final CardView switchCard;

    @NonNull
    public final TextView switchTitle;

    @NonNull
    public final TextView switchSubtitle;

    /**
     * A nested binding whose title, subtitle and value are searched only inside the view found
     * under formTopSection.
     */
    @NonNull
    public final CardTextsBinding topSection;

    /**
     * Built the same way as topSection but over the formBottomSection view, so the two sections
     * use the same child IDs without clashing.
     */
    @NonNull
    public final CardTextsBinding bottomSection;

    /**
     * Arguments are positional and most are TextView. Swapping two of them compiles but puts the
     * wrong view into a field, so the order must match the call in bind.
     */
    public ScrollViewFormBinding(@NonNull ScrollView rootView, @NonNull TextView titleText,
                                 @NonNull CardView firstCard, @NonNull TextView cardHeader,
                                 @NonNull TextView cardBody, @NonNull TextView cardFooter,
                                 @NonNull TextView summaryText, @NonNull TextView notesText,
                                 @NonNull EditText notesInput, @NonNull CardView notesCard,
                                 @NonNull TextView notesLabel, @NonNull SwitchCompat toggleSwitch,
                                 @NonNull CardView switchCard, @NonNull TextView switchTitle,
                                 @NonNull TextView switchSubtitle,
                                 @NonNull CardTextsBinding topSection,
                                 @NonNull CardTextsBinding bottomSection) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstCard = firstCard;
        this.cardHeader = cardHeader;
        this.cardBody = cardBody;
        this.cardFooter = cardFooter;
        this.summaryText = summaryText;
        this.notesText = notesText;
        this.notesInput = notesInput;
        this.notesCard = notesCard;
        this.notesLabel = notesLabel;
        this.toggleSwitch = toggleSwitch;
        this.switchCard = switchCard;
        this.switchTitle = switchTitle;
        this.switchSubtitle = switchSubtitle;
        this.topSection = topSection;
        this.bottomSection = bottomSection;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScrollViewFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: no parent layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollViewFormBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; when attachToParent is true it must not be null
        // because addView is called on it.
        View root = inflater.inflate(app.res.ResourceIdsThird.scrollViewForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollViewFormBinding bind(@NonNull View rootView) {
        int id;
        // Every step writes its ID into id before searching, so a break leaves the first missing
        // view's ID there for the error path.
        missingId:
        {
            // Lookups run in the order of the constructor's parameters, and only the first failure
            // is reported; later lookups are never attempted after a break.
            id = app.res.ResourceIdsFirst.formTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formFirstCard;
            CardView firstCard = ViewBindings.findChildViewById(rootView, id);
            if (firstCard == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formCardHeader;
            TextView cardHeader = ViewBindings.findChildViewById(rootView, id);
            if (cardHeader == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formCardBody;
            TextView cardBody = ViewBindings.findChildViewById(rootView, id);
            if (cardBody == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formCardFooter;
            TextView cardFooter = ViewBindings.findChildViewById(rootView, id);
            if (cardFooter == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formSummary;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formNotesText;
            TextView notesText = ViewBindings.findChildViewById(rootView, id);
            if (notesText == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formNotesInput;
            // The generic type comes from this variable, so a found view of a class that is not an
            // EditText throws ClassCastException here rather than being reported as missing.
            EditText notesInput = ViewBindings.findChildViewById(rootView, id);
            if (notesInput == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formNotesCard;
            CardView notesCard = ViewBindings.findChildViewById(rootView, id);
            if (notesCard == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formNotesLabel;
            TextView notesLabel = ViewBindings.findChildViewById(rootView, id);
            if (notesLabel == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formToggleSwitch;
            SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formSwitchCard;
            CardView switchCard = ViewBindings.findChildViewById(rootView, id);
            if (switchCard == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formSwitchTitle;
            TextView switchTitle = ViewBindings.findChildViewById(rootView, id);
            if (switchTitle == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formSwitchSubtitle;
            TextView switchSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (switchSubtitle == null) {
                break missingId;
            }

            id = app.res.ResourceIdsFirst.formTopSection;
            // Looked up as a plain View because only its children are needed;
            // CardTextsBinding.bind checks those.
            View topSection = ViewBindings.findChildViewById(rootView, id);
            if (topSection == null) {
                break missingId;
            }
            // Runs before the bottom section is looked up. If the section lacks a card child,
            // CardTextsBinding.bind throws its own NullPointerException naming that child's ID,
            // not formTopSection.
            CardTextsBinding binding_topSection = CardTextsBinding.bind(topSection);

            id = app.res.ResourceIdsFirst.formBottomSection;
            View bottomSection = ViewBindings.findChildViewById(rootView, id);
            if (bottomSection == null) {
                break missingId;
            }
            // Reuses the same CardTextsBinding lookups on a different subtree, producing an object
            // independent of binding_topSection.
            CardTextsBinding binding_bottomSection = CardTextsBinding.bind(bottomSection);

            // The root must be a ScrollView or this cast throws ClassCastException after all
            // sixteen lookups have succeeded.
            return new ScrollViewFormBinding((ScrollView) rootView, titleText, firstCard, cardHeader,
                    cardBody, cardFooter, summaryText, notesText, notesInput, notesCard, notesLabel,
                    toggleSwitch, switchCard, switchTitle, switchSubtitle, binding_topSection,
                    binding_bottomSection);
        }
        // For example, with formTitle present but formFirstCard absent, the break happens while id
        // holds formFirstCard, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
