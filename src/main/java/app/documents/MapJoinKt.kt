/*
 * Renders any map's entries as one string, separated by a semicolon and a space.
 */
package app.documents

fun Map<*, *>.joinEntries(): String = entries.joinToString("; ")
