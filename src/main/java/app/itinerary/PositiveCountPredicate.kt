/*
 * Predicate that passes only counts of one or more; zero and negatives fail.
 */
package app.itinerary

object PositiveCountPredicate : (Int) -> Boolean {
  override fun invoke(it: Int) = it > 0
}
