/*
 * Renaming a constant changes which JSON value it matches.
 */
package galsatia.pgs.com.galsatia.components.network.model

/**
 * Which map style an overlay is drawn on; Gson reads it from the constant's name.
 */
enum class MapOverlayTypeResponse {
    ROAD,
    SATELLITE,
    ALL
}
