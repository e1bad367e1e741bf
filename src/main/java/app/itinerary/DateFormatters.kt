/*
 * Builds DateTimeFormatter instances from pattern strings; an invalid pattern makes ofPattern
 * throw.
 */
package app.itinerary

import java.time.format.DateTimeFormatter

fun createFormatter(pattern: String): DateTimeFormatter = patternFormatter(pattern)

fun patternFormatter(pattern: String): DateTimeFormatter = DateTimeFormatter.ofPattern(pattern)
