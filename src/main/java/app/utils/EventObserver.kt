package app.utils

import androidx.lifecycle.Observer

// Observer that passes an Event's content to the handler only if it has not been consumed yet.

class EventObserver<T>(val handler: (T) -> Unit) : Observer<Event<T>> {

    fun dispatchEvent(value: Event<T>) {
        // Content is delivered at most once per Event, even across observers sharing it. Null
        // content never reaches the handler.
        value.getContentIfNotHandled()?.let {
            handler(it)
        }
    }

    override fun onChanged(value: Event<T>) {
        dispatchEvent(value)
    }

}
