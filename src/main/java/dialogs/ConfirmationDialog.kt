/*
 * Shows a two-button alert dialog built from the caller's context and strings.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

object ConfirmationDialog {

    /** Asks the user to confirm: OK runs [onOk], Cancel runs [onCancel] when given; both close the dialog. */
    fun show(title: String, message: String, onCancel: (() -> Unit)?, onOk: () -> Unit, context: Context) {
        // Back cancels the dialog without running onCancel; only the Cancel button calls it.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel?.invoke() }
            .show()
    }
}
