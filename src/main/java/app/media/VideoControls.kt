package app.media

import android.content.Context
import android.widget.MediaController

// Media controller that notifies a callback when its controls are shown or hidden
class VideoControls(ctx: Context) : MediaController(ctx) {


    private var callback: Callback? = null

    /**
     * Only this no-argument show notifies the callback, after the superclass call; show(timeout)
     * never does.
     */
    override fun show() {
        super.show()
        callback?.onShown()
    }

    // Non-positive timeouts are ignored
    override fun show(timeout: Int) {
        if (timeout > 0) {
            super.show(timeout)
        }
    }

    fun clearCallback() {
        callback = null
    }

    override fun hide() {
        super.hide()
        // onHidden runs after the superclass hide.
        callback?.onHidden()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }


    interface Callback {
        fun onShown()
        fun onHidden()
    }
}
