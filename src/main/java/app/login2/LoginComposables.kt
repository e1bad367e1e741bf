/*
 * Holds two lambdas wrapped by c_2.c, each with its own fixed key. Both follow the same pattern.
 * The body runs when the masked changed value differs from 16 or composer.u() is false; otherwise
 * only composer.A() is called. Inside, m_2.T and m_2.S bracket the work, each called only when
 * m_2.I() is true. labelLambda passes the operatorCodeButtonText string, a size from
 * ResourceDimens and a font from TypefaceCache to m0_2.b. hintLambda passes
 * operatorCodeSecondaryText and a value of 6.
 */
package app.login2

import android.content.Context
import androidx.compose.ui.e_2
import androidx.compose.ui.platform.d0_2
import app.utils.TypefaceCache
import app.res.ResourceDimens
import app.res.ResourceIdsPrimary
import d0.j0_2
import m0.m0_2
import n2.g_2
import n2.s_2
import o0.k_2
import o0.m_2
import v0.c_2
import y1.f_2
import y1.h_2

object LoginComposables {
    val labelLambda = c_2.c(-825732800, false) { scope: j0_2, composer: k_2, changed: Int ->
        if ((changed and 81) != 16 || !composer.u()) {
            if (m_2.I()) {
                m_2.T(
                    -825732800,
                    changed,
                    -1,
                    "galsatia.pgs.com.galsatia.features.login.ComposableSingletons\$OperatorCodeFragmentKt.lambda-1.<anonymous> (OperatorCodeFragment.kt:381)"
                )
            }
            // The Context is taken from composer.p so the font name can be read from resources and
            // the typeface loaded.
            val ctx = composer.p(d0_2.g()) as Context
            val text = h_2.a(ResourceIdsPrimary.operatorCodeButtonText, composer, 0)
            val textAlign = m2.i_2.b.a()
            val typeface = TypefaceCache.loadTypeface(
                ctx,
                ctx.getString(ResourceIdsPrimary.operatorCodeButtonFont)
            )
            // font stays null when TypefaceCache returns no typeface, and that null goes on to
            // m0_2.b unchanged.
            val font = typeface?.let { font1 ->
                g2.e_2.a(
                    font1
                )
            }
            m0_2.b(
                text,
                null,
                0L,
                s_2.c(f_2.b(ResourceDimens.operatorCodeButtonTextSize, composer, 0)),
                null,
                g2.r_2.w.d(),
                font,
                0L,
                null,
                m2.i_2.g(textAlign),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                196608,
                0,
                130454
            )
            if (m_2.I()) {
                m_2.S()
            }
        } else {
            composer.A()
        }
    }
    /**
     * Same structure as labelLambda but with no font or size; its second argument is built with
     * the value 6.
     */
    val hintLambda = c_2.c(213872505, false) { scope: j0_2, composer: k_2, changed: Int ->
        if ((changed and 81) != 16 || !composer.u()) {
            if (m_2.I()) {
                m_2.T(
                    213872505,
                    changed,
                    -1,
                    "galsatia.pgs.com.galsatia.features.login.ComposableSingletons\$OperatorCodeFragmentKt.lambda-2.<anonymous> (OperatorCodeFragment.kt:419)"
                )
            }
            m0_2.b(
                h_2.a(ResourceIdsPrimary.operatorCodeSecondaryText, composer, 0),
                androidx.compose.foundation.layout.b_2.i(e_2.a_5, g_2.f(6)),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                48,
                0,
                131068
            )
            if (m_2.I()) {
                m_2.S()
            }
        } else {
            composer.A()
        }
    }


}
