/*
 * Trims the text, then tries Long before Double, so a whole number past Long's range such as
 * 99999999999999999999 comes back as the Double 1.0E20.
 */
package app.utils

/**
 * Numbers that arrive as text (push payload values). Whole numbers come back as Long, others as
 * Double; blank or non-numeric text gives null.
 */
object NumberParsing {
    fun parseNumber(text: String): Number? = text.trim().let { it.toLongOrNull() ?: it.toDoubleOrNull() }
}
