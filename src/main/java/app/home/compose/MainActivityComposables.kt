/*
 * Supplies a text button's label as a composable lambda held in content. The lambda skips its body
 * when the changed mask and composer.u() allow it. Otherwise it reads
 * ResourceIdsPrimary.textButtonLabel through h_2.a and passes it to m0_2.b between paired m_2
 * calls.
 */
package app.home.compose

import app.res.ResourceIdsPrimary
import d0.j0_2
import m0.m0_2
import m2.i_2
import o0.k_2
import o0.m_2
import v0.c_2
import y1.h_2

// Composable lambdas used by MainActivity
object MainActivityComposables {

    /**
     * Key 890023786 matches the key that TextButtonContent passes to m_2.T.
     */
    val content = c_2.c(890023786, false, TextButtonContent)
        get() = field
}

// Content of a TextButton: a single-line text label
internal object TextButtonContent : (j0_2, k_2, Int) -> Unit {
    override fun invoke(textButtonScope: j0_2, composer: k_2, changed: Int) {
        // A changed value of 16 or 18 masks to 16 and may skip; 17 masks to 17 and always runs the
        // body.
        if ((changed and 81) == 16 && composer.u()) {
            composer.A()
        } else {
            if (m_2.I()) {
                m_2.T(
                    890023786, changed, -1,
                    "galsatia.pgs.com.galsatia.features.home.view.ComposableSingletons\$MainActivityKt.lambda-1.<anonymous> (MainActivity.kt:1322)"
                )
            }
            m0_2.b(
                h_2.a(ResourceIdsPrimary.textButtonLabel, composer, 0), null,
                0L, 0L, null, null, null,
                0L, null, i_2.g(i_2.b.b()),
                0L, 0, false, 1, 0,
                null, null, composer, 0, 3072, 122366
            )
            if (m_2.I()) {
                m_2.S()
            }
        }
    }
}
