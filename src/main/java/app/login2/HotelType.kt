/*
 * A two-value choice with no code attached; the constant name is the value.
 */
package app.login2

/**
 * What an operator or hotel offers: a stay (a hotel with a default reference) or a tour only.
 */
enum class HotelType {
    STAY,
    TOUR_ONLY
}
