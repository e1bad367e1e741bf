/*
 * A click builds an ACTION_VIEW intent from url and starts it from the clicked view's context.
 * Uri.parse does not check the text, so the scheme in url alone decides which app is offered.
 */
package app.span

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link in text that opens its URL (web page, mail address or phone number) in the app that
 * handles it; nothing happens when no app does.
 */
class LinkSpan(val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            widget.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
