/*
 * Holds a nearby stay's codes and name, with its distance in whole meters.
 */
package app.hotel

data class NearestStay(val operatorCode: String,
                  val referenceCode: String,
                  val distanceInMeters: Int,
                  val name: String)
