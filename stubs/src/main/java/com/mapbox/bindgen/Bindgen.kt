/*
 * Stand-in for the Mapbox SDK (com.mapbox.bindgen), which can't be had here: a result that holds a
 * value or an error, a reference to raw bytes, a generic value, and "no value".
 */
package com.mapbox.bindgen

import java.nio.ByteBuffer

class Expected<E, V> internal constructor(val value: V?, val error: E?, val isError: Boolean) {
    val isValue: Boolean get() = !isError

    override fun toString() = if (isError) "Expected(error=$error)" else "Expected(value=$value)"
}

object ExpectedFactory {
    @JvmStatic
    fun <E, V> createValue(value: V): Expected<E, V> = Expected(value, null, false)

    @JvmStatic
    fun <E, V> createError(error: E): Expected<E, V> = Expected(null, error, true)
}

class DataRef(val buffer: ByteBuffer)

/** A number, string, list or map as the SDK hands it over; its text is that of its contents. */
class Value(val contents: Any?) {
    override fun toString() = contents.toString()
    override fun equals(other: Any?) = other is Value && other.contents == contents
    override fun hashCode() = contents.hashCode()
}

object None {
    @JvmStatic
    fun getInstance() = this
}
