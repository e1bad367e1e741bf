/*
 * Applies the chosen inset type as padding whenever the insetter runs this block.
 */
package galsatia.pgs.com.galsatia.features.home.view

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

class InsetsTypeConfigurer : (InsetterApplyTypeDsl) -> Unit {
    override fun invoke(type: InsetterApplyTypeDsl) {
        type.padding()
    }
}
