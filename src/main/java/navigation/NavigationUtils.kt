/*
 * Switches the toolbar between a back state and a home state. setBackIcon shows the up arrow and
 * routes its clicks to the activity's back dispatcher. setHomeIcon hides the arrow, drops that
 * click handler and shows the drawer button again.
 */
package navigation

import androidx.activity.ComponentActivity
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

/**
 * The login toolbar's navigation: a back arrow that goes back, or the home state, where the
 * screen's own menu button opens the drawer.
 */
object NavigationUtils {

    /** A back arrow that acts as the system back; [hideMenuButton] also drops the drawer button. */
    fun setBackIcon(actionBar: ActionBar, toolbar: Toolbar, hideMenuButton: Boolean = false) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
        // If the toolbar's context is not itself a ComponentActivity, for example a wrapped
        // context, the click does nothing.
        toolbar.setNavigationOnClickListener {
            (toolbar.context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
        if (hideMenuButton) menuButton(toolbar)?.visibility = android.view.View.GONE
    }

    fun setHomeIcon(actionBar: ActionBar, toolbar: Toolbar) {
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowTitleEnabled(false)
        // Cleared so the hidden arrow no longer carries the back action that setBackIcon set.
        toolbar.setNavigationOnClickListener(null)
        menuButton(toolbar)?.visibility = android.view.View.VISIBLE
    }

    /**
     * Null when the toolbar has no view with this id; both callers then leave the visibility
     * alone.
     */
    private fun menuButton(toolbar: Toolbar) = toolbar.findViewById<android.view.View>(app.res.ResourceIdsFirst.toolbarIcon1)
}
