/*
 * Stored and received values are the one-letter keys, not the enum names, so match against key().
 */
package app.weather

/**
 * The temperature scale of an itinerary's weather screens; key() is the value stored in the
 * itinerary's temperatureScale column and sent by the backend ("C" or "F").
 */
enum class TemperatureUnit(private val key: String) {
    CELSIUS("C"),
    FAHRENHEIT("F");

    fun key(): String = key
}
