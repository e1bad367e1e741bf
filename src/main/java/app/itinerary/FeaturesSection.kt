/*
 * A titled group that holds a list of features of any type.
 */
package app.itinerary

data class FeaturesSection<T>(val title: String, val features: List<T>)
