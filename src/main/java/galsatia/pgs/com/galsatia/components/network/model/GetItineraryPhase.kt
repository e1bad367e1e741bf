/*
 * Exactly two fixed phases, each holding its own string value.
 */
package galsatia.pgs.com.galsatia.components.network.model

sealed class GetItineraryPhase(val stringValue: String) {
    data object Initial : GetItineraryPhase("initial")
    data object Refresh : GetItineraryPhase("refresh")
}
