package app.itinerary

import pm.a_2

class TimestampSupplier(private val time: Long) :
    (a_2<Any?>) -> Long {
  /**
   * Ignores its input and always returns the time fixed at construction.
   */
  override fun invoke(it: a_2<Any?>) = time
}
