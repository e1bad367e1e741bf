/*
 * Binds a row layout, ResourceIdsThird.infoRow, with a LinearLayout root, two TextViews and two
 * ImageViews. inflate builds the row and passes its root to bind. bind looks the four children up
 * in order by ids from ResourceIdsFirst and stops at the first one not found, reporting it in a
 * NullPointerException.
 */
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

public final class InfoRowBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView categoryLabel;

    @NonNull
    public final TextView futureIntentMenu;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    /**
     * The two icon parameters keep the names of the ids they are found under: settingsList fills
     * firstIcon and textGroup fills secondIcon. Both are ImageViews, so swapping the arguments
     * would compile and exchange the icons.
     */
    public InfoRowBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryLabel,
            @NonNull TextView futureIntentMenu, @NonNull ImageView settingsList,
            @NonNull ImageView textGroup) {
        this.rootView = rootView;
        this.categoryLabel = categoryLabel;
        this.futureIntentMenu = futureIntentMenu;
        this.firstIcon = settingsList;
        this.secondIcon = textGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent; the inflater itself never attaches, because
        // false is passed.
        View root = inflater.inflate(ResourceIdsThird.infoRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = ResourceIdsFirst.categoryLabel;
            TextView categoryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (categoryLabel == null) {
                break missingId;
            }

            id = ResourceIdsFirst.futureIntentMenu;
            TextView futureIntentMenu = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (futureIntentMenu == null) {
                break missingId;
            }

            id = ResourceIdsFirst.settingsList;
            ImageView settingsList = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (settingsList == null) {
                break missingId;
            }

            id = ResourceIdsFirst.textGroup;
            ImageView textGroup = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (textGroup == null) {
                break missingId;
            }

            // The root is cast here, last, so a root that is not a LinearLayout throws
            // ClassCastException only after all four children were found.
            return new InfoRowBinding((LinearLayout) rootView, categoryLabel, futureIntentMenu,
                    settingsList, textGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
