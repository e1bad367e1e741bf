/*
 * Builds and shows AlertDialog and MessageDialog instances on demand. The helpers keep no state,
 * and only createMessageDialog hands its dialog back.
 */
package helpers

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import ui.dialog.MessageDialog

object DialogHelper {

    /** A message the user dismisses with OK. */
    fun show(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** A titled message with a dismissing button, and a second one when [negativeText] is given; no context, no dialog. */
    fun showDialog(title: String, message: String, positiveText: String, negativeText: String?, context: Context?) {
        if (context == null) return
        // Both buttons get a null listener, so a tap only dismisses the dialog; the second button
        // is added only when negativeText is not null.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, null)
            .apply { if (negativeText != null) setNegativeButton(negativeText, null) }
            .show()
    }

    /** Shows or hides a dialog that is kept for reuse. */
    fun setVisible(dialog: Dialog, visible: Boolean) {
        // Both calls act on the same instance, so a dismissed dialog can be shown again later.
        if (visible) dialog.show() else dialog.dismiss()
    }

    /** A dialog showing [message], shown at once; the caller keeps it to hide and show it again. */
    fun createMessageDialog(message: String?, context: Context): MessageDialog =
        MessageDialog(context, 0).apply {
            setMessageText(message)
            show()
        }
}
