/*
 * Handles a tap on the itinerary: a STAY itinerary opens the gallery, and any other type opens the
 * daily view and logs the right-drawer swipe event.
 */
package galsatia.pgs.com.galsatia.features.home.view

import app.db.Itinerary
import injection.AnalyticsLogger
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity

class ItineraryClickHandler(
    private val data: MainViewModel.MainItineraryData,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        if (data.itineraryData.itinerary.type == Itinerary.ItineraryType.STAY) {
            GalleryActivity.start(activity)
        } else {
            // Every non-STAY type takes this branch.
            activity.getMainViewModel().openDaily()
            activity.getMainViewModel().logEvent(AnalyticsLogger.Event.HOME_RIGHT_DRAWER_SWIPE)
        }
    }
}
