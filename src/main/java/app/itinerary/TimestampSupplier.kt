/*
 * Ignores its input and always returns the time fixed at construction.
 */
package app.itinerary

import pm.AutoOpeningResult

class TimestampSupplier(private val time: Long) :
    (AutoOpeningResult<Any?>) -> Long {
  override fun invoke(it: AutoOpeningResult<Any?>) = time
}
