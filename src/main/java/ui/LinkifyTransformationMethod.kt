/*
 * A TransformationMethod that linkifies a TextView's text for display. Linkify marks web URLs,
 * email addresses and phone numbers, and each resulting URLSpan is swapped for a LinkSpan over the
 * same range. If the view is not a TextView or its text is not Spannable, the source is returned
 * unchanged. Focus changes are ignored.
 */
package ui

import android.graphics.Rect
import android.text.Spannable
import android.text.Spanned
import android.text.method.TransformationMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import app.span.LinkSpan

class LinkifyTransformationMethod : TransformationMethod {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        if (view is TextView) {
            // addLinks rewrites the view's own text, which is why the spans are read from
            // view.text rather than from source.
            Linkify.addLinks(view, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
            val text = view.text
            if(text is Spannable){
                // Replace the URL spans added by Linkify with LinkSpan
                val spans = text.getSpans(0, view.length(), URLSpan::class.java)
                for (i in spans.indices.reversed()) {
                    val span = spans[i]
                    // Start and end are read before the span is removed, so the LinkSpan covers
                    // exactly the same characters.
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    val url = span.url
                    text.removeSpan(span)
                    text.setSpan(LinkSpan(url!!), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                return text
            }
        }
        return source
    }

    override fun onFocusChanged(
        view: View?,
        sequence: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {

    }
}
