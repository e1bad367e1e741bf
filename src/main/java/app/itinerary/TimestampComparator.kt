/*
 * Orders DbDaily rows by ascending position; no timestamp is compared.
 */
package app.itinerary

import app.db.DbDaily

class TimestampComparator : Comparator<DbDaily> {
  override fun compare(o1: DbDaily, o2: DbDaily) = compareValues(o1.position, o2.position)
}
