/*
 * Wraps a value that getContentIfNotHandled hands out only on its first call; later calls return
 * null.
 */
package app.utils

// Wraps content that should be consumed only once.

open class Event<T>(private val content: T) {

    var handled: Boolean = false

    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null

        } else {
            handled = true
            content
        }

    }

    /**
     * Equality and hash use only content, so a handled and an unhandled event with equal content
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Event<*>

        return content == other.content
    }

    override fun hashCode(): Int = content?.hashCode() ?: 0
    override fun toString(): String {
        return content.toString()
    }
}
