package app.itinerary3

/**
 * The stay's booking details are the stay_data row itself. Timestamps may be null;
 * startDateTime and endDateTime then return null.
 */
typealias StayData = app.db.StayData
