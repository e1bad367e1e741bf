package app.db2

import app.api.contract.Asset

/**
 * A data class that represents a map overlay with its associated asset.
 *
 * @param mapOverlay The map overlay.
 * @param asset The associated asset.
 */
data class MapOverlayWithAsset(
    val mapOverlay: DbMapOverlay,
    val asset: Asset,
)
