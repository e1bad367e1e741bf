/*
 * Gives ItineraryHolder an extension that refreshes a screen's menu buttons by passing itself and
 * its arguments to updateButtons; the aliases name buttons-package types locally.
 */
package menu

import app.itinerary.task.ItineraryTaskManager
import button.ButtonAdapter
import buttons.updateButtons
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

typealias ButtonConfig = buttons.ButtonData

typealias ButtonType = buttons.ButtonType

/**
 * The same type that itinerary.ItemType aliases.
 */
typealias MenuScreen = buttons.MenuType

/**
 * Sets the states of the screen's menu buttons from the current itinerary's download tasks.
 */
fun ItineraryHolder.loadMenuButtons(
    itineraryTaskManager: ItineraryTaskManager,
    screenType: MenuScreen,
    outList: ButtonAdapter,
) = updateButtons(this, itineraryTaskManager, screenType, outList)
