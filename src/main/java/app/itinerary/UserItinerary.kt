package app.itinerary

/**
 * An itinerary of the user with what is stored beside it (the DAOs' CurrentItineraryData).
 */
typealias UserItinerary = app.asset.CurrentItineraryData
