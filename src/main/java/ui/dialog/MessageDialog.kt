/*
 * Dialog showing one text message in an inflated layout. It is built during construction, and the
 * stored text is copied into the view on each show call.
 */
package ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.res.ResourceIdsFirst
import app.res.ResourceIdsThird

class MessageDialog(context: Context, theme: Int) : AlertDialog(context, theme) {
    /**
     * A null message is ignored, keeping any earlier text.
     */
    fun setMessageText(messageText: CharSequence?) {
        if (messageText != null) {
            this.messageText = messageText.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val contentView: View =
            LayoutInflater.from(context).inflate(ResourceIdsThird.dialog_message, null, false)
        messageView = contentView.findViewById(ResourceIdsFirst.message_tv)
        setView(contentView)
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        // Text set after show reaches the view only at the next show.
        if (messageText != null && messageView != null) {
            messageView!!.setText(messageText)
        }
        super.show()
    }

    var messageView: TextView? = null
    var messageText: String? = null

    /**
     * Runs after both property initializers, so their nulls are already set when create() calls
     * onCreate, which then assigns messageView.
     */
    init {
        create()
    }
}
