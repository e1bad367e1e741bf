/*
 * Pads the configured view by the navigation bar and status bar insets.
 */
package galsatia.features.maps.view

import dev.chrisbanes.insetter.InsetterDsl

object ApplyInsetsLambda {
    fun configureInsets(insets: InsetterDsl) {
        insets.type(navigationBars = true, statusBars = true) {
            padding()
        }
    }
}
