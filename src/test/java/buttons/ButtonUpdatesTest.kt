/*
 * Checks that updateState sets a menu button's state from the progress of a download task. With a
 * failed task, DAILY ends up Enabled while GALLERY stays Disabled. With a running task the button
 * shows InProgress with its percentage, and turns Enabled once progress reaches 100.
 */
package buttons

import app.itinerary.download.DownloadTask
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The menu buttons' states follow the download task that feeds them (updateState).
 */
class ButtonUpdatesTest {

    /**
     * Each button starts Disabled, with an empty string and a no-op action, so any other state
     * seen afterwards was set by updateState.
     */
    private fun button(type: ButtonType) = ButtonModel.BottomMenuButton(type, type.name, "", ButtonState.Disabled) {}

    @Test
    fun failedDownloadLeavesOnlyTheAlwaysAvailableButtonsEnabled() {
        val failed = DownloadTask("brief").apply { progress = -2 }
        val daily = button(ButtonType.DAILY)
        val gallery = button(ButtonType.GALLERY)

        updateState(failed, daily)
        updateState(failed, gallery)

        assertEquals(ButtonState.Enabled, daily.state)
        assertEquals(ButtonState.Disabled, gallery.state)
    }

    @Test
    fun runningDownloadShowsItsPercentageUntilItCompletes() {
        val task = DownloadTask("travel").apply { progress = 40 }
        val travel = button(ButtonType.TRAVEL)

        // The same task and button are reused, so the second updateState call shows the state
        // following progress from 40 to 100.
        updateState(task, travel)
        assertEquals(ButtonState.InProgress(40), travel.state)

        task.progress = 100
        updateState(task, travel)
        assertEquals(ButtonState.Enabled, travel.state)
    }
}
