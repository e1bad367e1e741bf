/*
 * Routes a menu tap: it opens the start drawer, or finishes the activity when that drawer is
 * locked closed.
 */
package helpers

import android.app.Activity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

object NavigationHelper {

    /**
     * Opens the screen's menu drawer, titled [title] for accessibility; a screen whose drawer is
     * locked closed (one opened on top of another) has its menu on the screen below, so it closes.
     */
    fun showMenu(activity: Activity, drawer: DrawerLayout, title: String) {
        // The title is set first in either case, so the drawer carries it for accessibility
        // services.
        drawer.setDrawerTitle(GravityCompat.START, title)
        if (drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            activity.finish()
        } else {
            drawer.openDrawer(GravityCompat.START)
        }
    }
}
