package app.maps

/**
 * Which kinds of POI objects the map shows all of: tracks, routes or both (null: neither).
 */
enum class ShowAllMode { TRACKS, ROUTES, BOTH }
