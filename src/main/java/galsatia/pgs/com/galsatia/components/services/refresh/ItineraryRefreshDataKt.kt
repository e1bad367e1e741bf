/*
 * Converts a single-asset refresh request to and from WorkManager Data, so it can travel as worker
 * input. toData writes three keys that fromData reads back by the same names.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import androidx.work.Data
import app.itinerary.DirectoryType

/**
 * The presence of a Long under SINGLE_ASSET_ID alone decides whether a request exists; a missing
 * itinerary id falls back to -1.
 */
fun Data.fromData(): ItineraryRefreshService.SingleAsset? =
    if (hasKeyWithValueOfType("SINGLE_ASSET_ID", Long::class.javaObjectType)) {
        ItineraryRefreshService.SingleAsset(
            assetId = getLong("SINGLE_ASSET_ID", -1L),
            itineraryId = getLong("SINGLE_ASSET_ITINERARY_ID", -1L),
            directoryType = getString("SINGLE_ASSET_DIRECTORY_TYPE")
                ?.let { typeAsString ->
                    when (typeAsString) {
                        // A missing or unrecognised type string gives a null directoryType instead
                        // of failing the whole parse.
                        DirectoryType.TYPE_DAILY_ACTIVITY.key -> DirectoryType.TYPE_DAILY_ACTIVITY
                        DirectoryType.TYPE_VOUCHER.key -> DirectoryType.TYPE_VOUCHER
                        DirectoryType.TYPE_DIRECTORY.key -> DirectoryType.TYPE_DIRECTORY
                        else -> null
                    }
                }
        )
    } else {
        null
    }

/**
 * Returns the builder, not built Data, so callers can add keys first. A null directoryType is
 * stored as a null string and reads back as null; for example, assetId 42, itineraryId 7 and no
 * type round-trip to SingleAsset(42, 7, null).
 */
fun ItineraryRefreshService.SingleAsset.toData(): Data.Builder {
        val data = Data.Builder()
            .putLong("SINGLE_ASSET_ID", assetId)
            .putLong("SINGLE_ASSET_ITINERARY_ID", itineraryId)
            .putString("SINGLE_ASSET_DIRECTORY_TYPE", directoryType?.key)
        return data
    }
