/*
 * Formats Celsius values as truncated whole degrees and converts them to Fahrenheit with integer
 * math.
 */
package app.documents

import java.util.Locale

object TemperatureFormatter {
  private const val DEGREE = '\u00B0'
  
  fun formatTemperature(celsius: Float): String =
    "%d %c".format(Locale.getDefault(), celsius.toInt(), DEGREE)
  
  /**
   * Integer division truncates, e.g. 21 gives 189 / 5 = 37, plus 32 = 69.
   */
  fun celsiusToFahrenheit(celsius: Int): Int = 9 * celsius / 5 + 32
}
