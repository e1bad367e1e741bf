/*
 * One value stands for the combination, so the two update actions are not flags to be combined.
 */
package app.itinerary4

/**
 * What a changed POI asks of its stored asset: the row to be rewritten (UPDATE_MODEL), its file
 * to be downloaded again (UPDATE_ASSETS_FILES), both, or nothing.
 */
enum class AssetUpdateAction {
    NO_CHANGES,
    UPDATE_MODEL,
    UPDATE_ASSETS_FILES,
    UPDATE_MODEL_AND_ASSETS_FILES
}
