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

public final class ListScreenBinding2 implements ViewBinding {

    /**
     * root is the view given to bind, and the sections are looked up beneath it.
     */
    public final LinearLayout root;
    public final LinearLayout section1;
    public final LinearLayout section2;
    public final LinearLayout section3;
    public final LinearLayout section4;
    public final LinearLayout section5;
    public final LinearLayout section6;
    /**
     * label1 to label6 and label7 to label12 are separate lookups with separate IDs; the numbering
     * follows lookup order, not position in the layout.
     */
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    public final ImageView icon5;
    public final ImageView icon6;
    public final TextView label7;
    public final TextView label8;
    public final TextView label9;
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;

    /**
     * Arguments must be passed in this exact order; several neighbours share a type, so a swap
     * would still compile but bind the wrong views.
     */
    public ListScreenBinding2(
            @NonNull LinearLayout root,
            @NonNull LinearLayout section1,
            @NonNull LinearLayout section2,
            @NonNull LinearLayout section3,
            @NonNull LinearLayout section4,
            @NonNull LinearLayout section5,
            @NonNull LinearLayout section6,
            @NonNull TextView label1,
            @NonNull TextView label2,
            @NonNull TextView label3,
            @NonNull TextView label4,
            @NonNull TextView label5,
            @NonNull TextView label6,
            @NonNull ImageView icon1,
            @NonNull ImageView icon2,
            @NonNull ImageView icon3,
            @NonNull ImageView icon4,
            @NonNull ImageView icon5,
            @NonNull ImageView icon6,
            @NonNull TextView label7,
            @NonNull TextView label8,
            @NonNull TextView label9,
            @NonNull TextView label10,
            @NonNull TextView label11,
            @NonNull TextView label12
    ) {
        this.root = root;
        this.section1 = section1;
        this.section2 = section2;
        this.section3 = section3;
        this.section4 = section4;
        this.section5 = section5;
        this.section6 = section6;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListScreenBinding2 bind(@NonNull View root) {
        // id is reassigned before every lookup so the failure path can report which ID was absent.
        int id;
        missingId:
        {
            // The six section containers are resolved first; if any is absent, no label or icon
            // lookup runs.
            id = ResourceIdsFirst.section1;
            LinearLayout section1 = ViewBindings.findChildViewById(root, id);
            if (section1 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.section2;
            LinearLayout section2 = ViewBindings.findChildViewById(root, id);
            if (section2 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.section3;
            LinearLayout section3 = ViewBindings.findChildViewById(root, id);
            if (section3 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.section4;
            LinearLayout section4 = ViewBindings.findChildViewById(root, id);
            if (section4 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.section5;
            LinearLayout section5 = ViewBindings.findChildViewById(root, id);
            if (section5 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.section6;
            LinearLayout section6 = ViewBindings.findChildViewById(root, id);
            if (section6 == null) {
                break missingId;
            }
            // Trace: if label3 is absent while all sections and label1 and label2 exist, the break
            // leaves id equal to ResourceIdsFirst.label3 and the exception names that resource.
            id = ResourceIdsFirst.label1;
            TextView label1 = ViewBindings.findChildViewById(root, id);
            if (label1 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label2;
            TextView label2 = ViewBindings.findChildViewById(root, id);
            if (label2 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label3;
            TextView label3 = ViewBindings.findChildViewById(root, id);
            if (label3 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label4;
            TextView label4 = ViewBindings.findChildViewById(root, id);
            if (label4 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label5;
            TextView label5 = ViewBindings.findChildViewById(root, id);
            if (label5 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label6;
            TextView label6 = ViewBindings.findChildViewById(root, id);
            if (label6 == null) {
                break missingId;
            }
            // Icons are looked up only after all six of the first labels have been found.
            id = ResourceIdsFirst.icon1;
            ImageView icon1 = ViewBindings.findChildViewById(root, id);
            if (icon1 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.icon2;
            ImageView icon2 = ViewBindings.findChildViewById(root, id);
            if (icon2 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.icon3;
            ImageView icon3 = ViewBindings.findChildViewById(root, id);
            if (icon3 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.icon4;
            ImageView icon4 = ViewBindings.findChildViewById(root, id);
            if (icon4 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.icon5;
            ImageView icon5 = ViewBindings.findChildViewById(root, id);
            if (icon5 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.icon6;
            ImageView icon6 = ViewBindings.findChildViewById(root, id);
            if (icon6 == null) {
                break missingId;
            }
            // The second run of labels comes last, so an absent label12 is reported only after
            // twenty-three successful lookups.
            id = ResourceIdsFirst.label7;
            TextView label7 = ViewBindings.findChildViewById(root, id);
            if (label7 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label8;
            TextView label8 = ViewBindings.findChildViewById(root, id);
            if (label8 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label9;
            TextView label9 = ViewBindings.findChildViewById(root, id);
            if (label9 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label10;
            TextView label10 = ViewBindings.findChildViewById(root, id);
            if (label10 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label11;
            TextView label11 = ViewBindings.findChildViewById(root, id);
            if (label11 == null) {
                break missingId;
            }
            id = ResourceIdsFirst.label12;
            TextView label12 = ViewBindings.findChildViewById(root, id);
            if (label12 == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after every lookup succeeds; the argument
            // order here has to match the constructor's parameters one for one.
            return new ListScreenBinding2(
                    (LinearLayout) root,
                    section1,
                    section2,
                    section3,
                    section4,
                    section5,
                    section6,
                    label1,
                    label2,
                    label3,
                    label4,
                    label5,
                    label6,
                    icon1,
                    icon2,
                    icon3,
                    icon4,
                    icon5,
                    icon6,
                    label7,
                    label8,
                    label9,
                    label10,
                    label11,
                    label12
            );
        }

        // getResourceName gives a readable resource name for the int ID held in id when the break
        // occurred.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static ListScreenBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot false makes inflate return the screen root itself, and any attaching is
        // done by addView below.
        View view = inflater.inflate(ResourceIdsThird.listScreen2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
