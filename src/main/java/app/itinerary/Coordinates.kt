/*
 * Groups four corner coordinates, listed clockwise from the top left, describing a quadrilateral.
 */
package app.itinerary

data class Coordinates(
    val topLeft: Coordinate,
    val topRight: Coordinate,
    val bottomRight: Coordinate,
    val bottomLeft: Coordinate
)
