package app.documents

/**
 * The unit POI distances are shown in; stored by name per location.
 */
enum class DistanceUnit { KILOMETERS, MILES }
