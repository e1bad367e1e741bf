/*
 * A one-method hook that takes a nullable value and returns a non-null result.
 */
package app.callbacks

/** A callback handed one value, answering with a result. */
interface Callback {
    fun call(value: Any?): Any
}
