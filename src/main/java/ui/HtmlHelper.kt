/*
 * Shared helpers that parse HTML into a Spanned in legacy mode and remove a global layout listener
 * only while the view's tree observer is still alive.
 */
package ui

import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver

object HtmlHelper {
    fun toSpanned(text: String): Spanned {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }

    fun removeLayoutListener(view: View, layoutListener: ViewTreeObserver.OnGlobalLayoutListener){
        // ViewTreeObserver methods throw on an observer that is no longer alive, hence the isAlive
        // check before removal.
        if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
