/*
 * Shows a window of words around the first word that contains the search criteria, sized to fit in
 * maxLines, with every match styled. Call into and withCriteria before highlight, because
 * textViewRef and criteria are lateinit. highlight splits the text on spaces and hides the view.
 * applyHighlight then repeatedly builds a candidate text, measures it asynchronously with
 * setTextAndLineCount, and grows the window until it overflows. It then shows the last text that
 * fit, passed through buildSpannable. trimStart, trimEnd and fallbackText hold state for one run.
 */
package directory.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.res.R
import java.lang.ref.WeakReference

class SearchHighlighter {
    lateinit var criteria:String
    lateinit var textViewRef: WeakReference<TextView>
    /**
     * Two lines by default unless withMaxLines changes it.
     */
    private var maxLines:Int = 2

    private var fallbackText:String = ""

    fun withCriteria(crit: String) : SearchHighlighter {
        this.criteria = crit
        return this
    }

    fun withMaxLines(m: Int): SearchHighlighter {
        this.maxLines=m
        return this
    }

    fun into(tv: TextView):SearchHighlighter {
        textViewRef = WeakReference(tv)
        return this
    }

    fun buildText(items:List<String>,selectedIndex:Int, itemsForLine:List<String>,lastItems:List<String>, ellipsis:String):String {
        val reverseLastItems = mutableListOf<String>()
        reverseLastItems.addAll(lastItems)
        reverseLastItems.reverse()
        // lastItems is collected nearest-first, so it is reversed here. For example, items
        // [a,b,c,d], selectedIndex 2, lastItems [b] and itemsForLine [d] give "…b c d…". With
        // selectedIndex -1, the match and its spaces are left out.
        var text = ellipsis + reverseLastItems.joinToString(" ", truncated = "") +  (if(selectedIndex == -1) "" else " ")+
                (if(selectedIndex == -1) "" else items[selectedIndex] )+ (if(selectedIndex == -1) "" else " ") +
                 itemsForLine.joinToString(" ", truncated = "") + ellipsis
        return text
    }

    private fun buildSpannable(view:TextView,text:String,criteria:String) : SpannableString {
        val context = view.context
        val ellipsis = context.getString(R.string.ellipsis)

        var resultText = text

        // trimEnd becomes false once no earlier word is left, so the leading ellipsis is removed;
        // likewise trimStart removes the trailing one once no later word is left.
        if(!trimEnd)
            resultText = text.removePrefix(ellipsis)

        if(!trimStart)
            resultText = resultText.removeSuffix(ellipsis)


        resultText = resultText.trim().toString()

        val sb = SpannableString(resultText)
        var fromIndex  = 0
        do {
            // The search ignores case, and fromIndex moves past each match, so every
            // non-overlapping occurrence is coloured and bolded.
            val index = resultText.indexOf(criteria,fromIndex,true)
            if(index > -1) {
                fromIndex = index + criteria.length
                val color = ForegroundColorSpan(context.getColor(R.color.dark_red))
                sb.setSpan(color, index, index + criteria.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(StyleSpan(Typeface.BOLD), index, index + criteria.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        while(index > -1)

        return sb

    }
    /**
     * Both start true and are only ever set to false, never reset.
     */
    private var trimStart:Boolean = true
    private var trimEnd:Boolean = true


    fun highlight(string:String) {
        var words = string.split(" ")

        val lastItems = mutableListOf<String>()
        val itemsForLine = mutableListOf<String>()

        val view = textViewRef.get()

        // The view stays hidden while candidate texts are measured, so the growing text is not
        // seen.
        view?.visibility = View.INVISIBLE

        // If no single word contains the criteria, this is -1, and the window then starts from
        // word 0.
        val selectedIndex = words.indexOfFirst { it.contains(criteria, true) }
        val view2 = textViewRef.get()!!
        applyHighlight(view2, words, selectedIndex, criteria, itemsForLine, lastItems)
    }

    // Adds words after and before the match one at a time while the text still fits in maxLines.
    private fun applyHighlight(view: TextView, items:List<String>, selectedIndex:Int, criteria: String, itemsForLine:MutableList<String>, lastItems: MutableList<String>) {
        val context = view.context
        val ellipsis = context.getString(R.string.ellipsis)

        val text = buildText( items, selectedIndex, itemsForLine,lastItems,ellipsis)
        var shouldStop = true
        view.setTextAndLineCount(text) { lineCount ->

            if (lineCount < (maxLines + 1)) {
                // Up to three words after the match are added first, one per measuring round.
                if (itemsForLine.size < 3 && (selectedIndex + itemsForLine.size + 1) < items.size) {
                    val nextScoreIndex = (selectedIndex + itemsForLine.size + 1)
                    itemsForLine.add(items[nextScoreIndex])
                    shouldStop = false
                }

                // A word before the match is added only in rounds where no word after it was
                // added.
                if (shouldStop) {
                    val index = selectedIndex - (lastItems.size + 1)
                    if (index >= 0) {
                        lastItems.add(items[index])
                    } else {
                        trimEnd = false
                        // If no words remain on either side, the whole text fits and is shown as
                        // it is.
                        if ((selectedIndex + itemsForLine.size + 1) >= items.size) {
                            trimStart = false
                            view.visibility = View.VISIBLE
                            view.text = buildSpannable(view, text, criteria)
                            return@setTextAndLineCount
                        }
                        // Once the start is reached, more words after the match are added past the
                        // first three.
                        if ((selectedIndex + itemsForLine.size + 1) < items.size) {
                            trimEnd = false
                            itemsForLine.add(items[(selectedIndex + itemsForLine.size + 1)])
                        }
                    }
                }
                // This records the text that just fit, before trying a larger one.
                fallbackText = text
                applyHighlight(view, items, selectedIndex, criteria,  itemsForLine,lastItems)
            } else {
                // The larger text overflowed, so the last text that fit is shown; if even the
                // first text overflowed, fallbackText is still empty.
                view.visibility = View.VISIBLE
                view.text = buildSpannable(view, fallbackText, criteria)
            }
        }
    }

}
