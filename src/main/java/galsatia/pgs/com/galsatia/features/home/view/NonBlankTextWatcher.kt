/*
 * Keeps a dialog's positive button in step with its text: enabled and in the app's primary colour
 * while the text has a non-blank character, disabled and grey otherwise.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.res.AppColors

class NonBlankTextWatcher(
    private val dialog: AlertDialog,
    private val activity: MainActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val input = s.toString()
        // Trim whitespace from both ends; the positive button is enabled only for non-blank input
        var st = 0
        var endC = input.length - 1
        var isSt = false
        while (st <= endC) {
            // A character counts as blank when it is at most a space, which covers tabs and
            // newlines; the front is scanned first, then the back.
            val c = input[if (!isSt) st else endC] <= ' '
            if (!isSt) {
                if (c) {
                    st++
                } else {
                    isSt = true
                }
            } else {
                if (c) {
                    endC--
                } else {
                    break
                }
            }
        }
        // Example: "  a " ends with st=2 and endC=2, giving "a" and an enabled button; all-blank
        // or empty input leaves st past endC, so the substring is empty.
        if (input.subSequence(st, endC + 1).toString().isNotEmpty()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(activity, AppColors.primary))
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.GRAY)
        }
    }
}
