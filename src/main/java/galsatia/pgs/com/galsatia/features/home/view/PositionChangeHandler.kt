/*
 * Runs the click action of the bottom-menu item at the selected position unless the drawer is
 * open; missing data or an out-of-range position does nothing.
 */
package galsatia.pgs.com.galsatia.features.home.view

class PositionChangeHandler(
    private val activity: MainActivity,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (!activity.getBinding().drawer.isOpen()) {
            activity.getMainViewModel().getMainItineraryData().value?.bottomMenu?.getOrNull(position)?.onClick?.invoke()
        }
    }
}
