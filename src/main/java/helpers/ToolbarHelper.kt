/*
 * Applies the app's action bar and toolbar title settings; both helpers only set flags and titles
 * and keep no state.
 */
package helpers

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

object ToolbarHelper {

    /** A screen's action bar: the title, and an Up button that the screen routes back through navigation. */
    fun setup(actionBar: ActionBar) {
        actionBar.setDisplayShowTitleEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    /** A toolbar titled with [title]; the title is hidden while the screen's content is loading. */
    fun setup(actionBar: ActionBar?, toolbar: Toolbar, title: String?, isLoading: Boolean) {
        toolbar.title = title
        // With a null action bar, only the toolbar title is set.
        actionBar?.setDisplayShowTitleEnabled(!isLoading)
    }
}
