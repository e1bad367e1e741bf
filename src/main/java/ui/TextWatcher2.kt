/*
 * Gives the before-change and on-change callbacks empty default bodies, so an implementer writes
 * only afterTextChanged.
 */
package ui

import android.text.TextWatcher

/** A [TextWatcher] for the callers that only need [afterTextChanged]. */
interface TextWatcher2 : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
