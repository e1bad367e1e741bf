/*
 * Builds the tile region id shared by loading and removal.
 */
package app.offlinemaps

abstract class TileRegionIds {
    companion object {
        fun formatTileRegionId(itineraryId: Long) = "offlineMapsTileRegionID$itineraryId"
    }
}
