/*
 * Sets up an insetter to pad the view for the inset types turned on by the three boolean flags.
 */
package galsatia.pgs.com.galsatia.features.home.view

import dev.chrisbanes.insetter.InsetterDsl

class InsetsApplier : (InsetterDsl) -> Unit {
    override fun invoke(applyInsetter: InsetterDsl) {
        applyInsetter.type(false, true, true) {
            padding()
        }
    }
}
