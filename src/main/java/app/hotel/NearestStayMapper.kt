/*
 * Copies a network NearestStayResponse into a NearestStay, one field to one field.
 */
package app.hotel

import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse

fun NearestStayResponse.toNearestStay() = NearestStay(
    operatorCode,
    referenceCode,
    distanceInMeters,
    name)
