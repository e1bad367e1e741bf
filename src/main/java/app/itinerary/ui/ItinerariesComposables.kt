/*
 * Holds two stored lambdas of type q_2, each made by c_2.c with its own integer key and each
 * emitting one button label. A lambda either runs its body or calls journal.A(), depending on its
 * change flags and journal.u(). The body fetches a string resource through h_2.a, then passes it
 * to m0_2.b together with a value built from c0_2 and l_2.b and with f0_2.d.a().
 */
package app.itinerary.ui

import app.res.ResourceIdsPrimary
import b2.f0_2
import bg.q_2
import d0.j0_2
import m0.c0_2
import m0.l_2
import m0.m0_2
import o0.k_2
import o0.m_2
import v0.c_2
import y1.h_2

internal object ItinerariesComposables {
    // Label of the first text button on the itineraries screen.
    val firstButton: q_2 =
        c_2.c(-874559171, false) { textButton: j0_2, journal: k_2, _changed: Int ->
            var changed = _changed
            // The mask 0x51 keeps bits 0, 4 and 6 of changed, and the body is skipped only when
            // bit 4 alone is set among them and journal.u() returns true. For example, changed 16
            // gives 16 and 81 = 16, so journal.u() decides, while changed 17 gives 17 and the body
            // runs.
            if (changed and 0x51 != 16 || !journal.u()) {
                // m_2.T here and m_2.S below sit under the same m_2.I() check and use the same key
                // as c_2.c, so they stay paired.
                if (m_2.I()) {
                    m_2.T(
                        -874559171,
                        changed,
                        -1,
                        "galsatia.pgs.com.galsatia.features.itineraries.ComposableSingletons\$ItinerariesActivityKt.lambda-1.<anonymous> (ItinerariesActivity.kt:437)",
                    )
                }
                val resources = h_2.a(ResourceIdsPrimary.firstButtonLabel, journal, 0)
                m0_2.b(
                    resources,
                    null,
                    l_2.b(
                        c0_2.a.a(journal, c0_2.b).n(),
                        journal,
                        0
                    ),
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
                    f0_2.d.a(),
                    journal,
                    0,
                    1572864,
                    65530
                )
                if (m_2.I()) {
                    m_2.S()
                }
            } else {
                // Reached only on the skip path described above.
                journal.A()
            }
        }

    // Label of the second text button on the itineraries screen.
    val secondButton: q_2 =
        c_2.c(-1938113306, false) { textButton: j0_2, journal: k_2, _changed: Int ->
            var changed = _changed
            // Same check as in firstButton.
            if (changed and 0x51 != 16 || !journal.u()) {
                if (m_2.I()) {
                    m_2.T(
                        -1938113306,
                        changed,
                        -1,
                        "galsatia.pgs.com.galsatia.features.itineraries.ComposableSingletons\$ItinerariesActivityKt.lambda-2.<anonymous> (ItinerariesActivity.kt:449)",
                    )
                }
                // Apart from this resource id, the key and the string given to m_2.T, this body
                // matches firstButton.
                val resources = h_2.a(ResourceIdsPrimary.secondButtonLabel, journal, 0)
                m0_2.b(
                    resources,
                    null,
                    l_2.b(
                        c0_2.a.a(journal, c0_2.b).n(),
                        journal,
                        0
                    ),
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
                    f0_2.d.a(),
                    journal,
                    0,
                    1572864,
                    65530
                )
                if (m_2.I()) {
                    m_2.S()
                }
            } else {
                journal.A()
            }
        }
}
