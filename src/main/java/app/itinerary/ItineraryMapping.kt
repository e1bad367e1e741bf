/*
 * Maps form input to a stored stay record and to a network request.
 */
package app.itinerary

import app.db.StayData
import app.login2.FormData
import java.time.ZonedDateTime
import galsatia.pgs.com.galsatia.components.network.model.FormRequest

fun ZonedDateTime.formatDateTime(): String = DateFormatter.formatDate(this)

/**
 * Null dates stay null, and present dates become epoch milliseconds.
 */
fun FormData.toSaveRequest(itineraryId: Long) = StayData(
    itineraryId = itineraryId,
    name = name,
    email = email,
    startTimestamp = startDate?.toInstant()?.toEpochMilli(),
    endTimestamp = endDate?.toInstant()?.toEpochMilli(),
)

/**
 * Dates become year-month-day text through formatDateTime, which drops the time of day and the
 * offset.
 */
fun FormData.toFormRequest() = FormRequest(
    bookingName = name,
    email = email,
    startDate = startDate?.formatDateTime(),
    endDate = endDate?.formatDateTime(),
    operatorCode = operatorCode,
)
