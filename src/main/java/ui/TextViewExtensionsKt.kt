/*
 * TextView and EditText extensions that set HTML-formatted text from strings or resources,
 * optionally apply a font from TypefaceCache, and make links clickable. bindSubmitButton ties an
 * EditText to a submit button. Spaces are stripped as the user types, and the button is enabled
 * only for non-blank text. The Done action or Enter key clicks the button only while it is
 * enabled. In the font helpers, a null typeface from the cache leaves the current typeface in
 * place.
 */
package ui

import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.utils.TypefaceCache
import kotlin.text.isBlank
import kotlin.text.contains

fun TextView.setHtmlText(html: String?){
    // A null html leaves the text and movement method untouched; LinkMovementMethod makes parsed
    // anchors clickable.
    if(html != null){
        text = androidx.core.text.HtmlCompat.fromHtml(html, 0)
        movementMethod = LinkMovementMethod.getInstance()
    }
}

fun EditText.setHintWithFont(hintRes: Int, fontRes: Int) {
    hint = HtmlHelper.toSpanned(context.getString(hintRes))
    TypefaceCache.loadTypeface(context, context.getString(fontRes))?.let{ typeface = it }
}

fun EditText.bindSubmitButton(submitButton: TextView){
    addTextChangedListener(object : TextWatcher2 {
        override fun afterTextChanged(editable: Editable?) {
            if (text.contains(" ")) {
                // This setText re-enters afterTextChanged, so the new text must fail the contains check
                // or this loops.
                setText(text.toString().replace(" ", ""))
            }
            // Checked after stripping, so input of two spaces becomes empty text and disables the
            // button.
            submitButton.isEnabled = !text.isBlank()
        }
    })

    setOnEditorActionListener { _, actionId, keyEvent ->
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (submitButton.isEnabled) {
                submitButton.performClick()
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        false
    }
}

fun TextView.setTextWithFont(textRes: Int, fontRes: Int) {
    text = HtmlHelper.toSpanned(context.getString(textRes))
    TypefaceCache.loadTypeface(context, context.getString(fontRes))?.let{ typeface = it }
}

fun TextView.setTextOrHide(textRes: Int, fontRes: Int) {
    val message = context.getString(textRes)!!
    // An empty resource string hides the view; otherwise the string is rendered as HTML with
    // clickable links and the view is shown.
    visibility = if(message.isEmpty()) View.GONE else {
        setHtmlText(message)
        TypefaceCache.loadTypeface(context, context.getString(fontRes))?.let{ typeface = it }
        View.VISIBLE
    }
}

fun TextView.setLinkedText(textToSet: CharSequence) {
    text = textToSet
    // Links are added each time the text is transformed for display by
    // LinkifyTransformationMethod, not once here.
    transformationMethod = LinkifyTransformationMethod()
    movementMethod = LinkMovementMethod.getInstance()
}
