/*
 * A shared function object that takes Unit and does nothing.
 */
package galsatia.pgs.com.galsatia.features.inspirations

object NoOpConsumer : (Unit) -> Unit {
    override fun invoke(p1: Unit) {}
}
