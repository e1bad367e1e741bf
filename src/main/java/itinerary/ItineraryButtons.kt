/*
 * Gives the itinerary list one call to refresh its buttons: show passes its holder, task manager,
 * menu type and adapter unchanged to updateButtons.
 */
package itinerary

import app.itinerary.task.ItineraryTaskManager
import button.ButtonAdapter
import buttons.updateButtons
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

/**
 * The same type as buttons.MenuType, under a local name.
 */
typealias ItemType = buttons.MenuType

object ItineraryButtons {
    /**
     * Shows each of the list's buttons in the state of the download task that feeds it.
     */
    fun show(itineraryHolder: ItineraryHolder, downloadTaskManager: ItineraryTaskManager, type: ItemType, adapter: ButtonAdapter) =
        updateButtons(itineraryHolder, downloadTaskManager, type, adapter)
}
