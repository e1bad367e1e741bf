/*
 * A single shared function that accepts an id and does nothing.
 */
package galsatia.pgs.com.galsatia.features.maps

internal object LongConsumer : Function1<Long, Unit> {
    override fun invoke(id: Long) { }
}
