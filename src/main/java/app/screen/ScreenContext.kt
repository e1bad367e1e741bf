/*
 * navigation() hands back this same activity, and navigateUp finishes only when
 * onSupportNavigateUp returns false.
 */
package app.screen

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's activities.
 */
abstract class ScreenContext : AppCompatActivity() {

    fun navigation(): ScreenContext = this

    /** Goes to the parent screen when the manifest names one, otherwise closes this screen. */
    fun navigateUp() {
        if (!onSupportNavigateUp()) {
            finish()
        }
    }
}
