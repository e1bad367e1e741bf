package app.db2

import java.util.UUID

/**
 * Data class representing a map overlay.
 *
 * @property uuid The unique identifier for the map overlay.
 * @property type The [MapOverlayType] of the map overlay.
 * @property itineraryId The unique identifier for the itinerary that the map overlay is associated with.
 * @property fileId The unique identifier for the file that the map overlay is associated with.
 * @property fileTimestampInSeconds The timestamp of the file that the map overlay is associated with.
 * @property assetId The unique identifier for the asset that the map overlay is associated with.
 * @property topLeft The top left corner of the map overlay.
 * @property topRight The top right corner of the map overlay.
 * @property bottomRight The bottom right corner of the map overlay.
 * @property bottomLeft The bottom left corner of the map overlay.
 */
data class DbMapOverlay(
    val uuid: UUID,
    val type: MapOverlayType,
    val itineraryId: Long,
    val fileId: Long,
    val fileTimestampInSeconds: Long,
    val assetId: Long,
    val topLeft: GeoPoint,
    val topRight: GeoPoint,
    val bottomRight: GeoPoint,
    val bottomLeft: GeoPoint,
)
