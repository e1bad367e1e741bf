/*
 * Renaming a constant changes what is stored, so rows written under the old name no longer match.
 */
package app.db2

/** Which base maps a map overlay is drawn on; stored by name. */
enum class MapOverlayType {
    ALL,
    ROAD,
    SATELLITE
}
