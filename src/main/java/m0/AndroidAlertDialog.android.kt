package m0

import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Alert dialog shown inside a [Dialog].
 *
 * [buttons], [title], and [text] are slots to add a button row, a title, and body text to the
 * alert dialog.
 *
 * @param onDismissRequest passed on to the [Dialog] as its dismiss request callback
 * @param buttons buttons row
 * @param modifier modifies dialogs layout
 * @param title title to display on the dialog
 * @param text main text to display on the dialog
 * @param shape defines the shapes dialog corner
 * @param backgroundColor background of the dialog
 * @param contentColor content color to apply to the title and text
 * @param properties properties passed on to the [Dialog]
 */
@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    buttons: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    shape: Shape = MaterialTheme.shapes.medium,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    properties: DialogProperties = DialogProperties()
) {
    // Back presses and outside taps, as allowed by [properties], arrive through onDismissRequest.
    // The dialog stays up until the caller stops composing it.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        // Modifier, shape and colors are forwarded unchanged and apply to the content inside the
        // dialog window.
        AlertDialogContent(buttons, modifier, title, text, shape, backgroundColor, contentColor)
    }
}
