/*
 * Removes a global layout listener through the view's current ViewTreeObserver, and can be called
 * as a static method from Java.
 */
package ui

import android.view.View
import android.view.ViewTreeObserver

object ViewUtils {
    /** Stops [listener] from hearing the view's later layouts. */
    @JvmStatic
    fun removeLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
