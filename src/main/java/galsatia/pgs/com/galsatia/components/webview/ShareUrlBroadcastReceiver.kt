/*
 * Receives the broadcast from the Custom Tab share button set up in WebUtilsKt. It reads the page
 * URL from the intent data and opens the system chooser to share it as plain text.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ShareUrlBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        // A broadcast with no data string is ignored.
        intent.dataString?.let { url ->
            context.startActivity(
                Intent.createChooser(
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, url)
                    },
                    "Share url"
                ).apply {
                    // Needed because the start comes from a receiver's Context, which is not an
                    // Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }
}
