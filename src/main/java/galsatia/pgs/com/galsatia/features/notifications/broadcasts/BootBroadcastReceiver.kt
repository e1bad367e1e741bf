/*
 * Handles any broadcast delivered to this receiver by enqueuing a one-time BootWorker run, without
 * reading the intent.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        BootWorker.enqueue(context)
    }
}
