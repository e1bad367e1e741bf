package model

/** A feature (an amenity with its icon) of a nested itinerary, as stored in DbFeature. */
data class FeatureEntity(
    val id: Long = 0,
    val backendId: Long,
    val itineraryId: Long,
    val iconId: Long,
    val name: String,
    val isFeatured: Boolean,
    val groupName: String
)
