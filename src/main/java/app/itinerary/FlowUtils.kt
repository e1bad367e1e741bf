/*
 * Itinerary helpers: a combine over six flows that gives its transform typed arguments, and the
 * mapping from one login response to a stored auth itinerary row.
 */
package app.itinerary

import app.db.DbAuthItinerary
import app.db.fromValue
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginResponse
import kotlinx.coroutines.flow.Flow

/**
 * combine emits only after all six flows have emitted at least once, then on each new value with
 * the latest values of all six. The casts hold because the values array keeps the argument order.
 * In toItinerary, operator "X" with reference "42" becomes refNumber "X-42", and the booking
 * fields are null when userData is null.
 */
object FlowUtils {

    /**
     * kotlinx.coroutines types combine for up to five flows; this is the same for six.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T1, T2, T3, T4, T5, T6, R> combine(
        flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>,
        flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>,
        transform: suspend (T1, T2, T3, T4, T5, T6) -> R
    ): Flow<R> = kotlinx.coroutines.flow.combine(flow1, flow2, flow3, flow4, flow5, flow6) { values ->
        transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6)
    }

    /**
     * One login of the signed-in user as stored: the server's position is its id, its reference
     * is OPERATOR-REFERENCE as the app logs in with it, the booking details come from its meta data.
     */
    fun toItinerary(response: AuthLoginResponse, index: Int, isDefault: Boolean, inProgress: Boolean) =
        DbAuthItinerary(
            id = index.toLong(),
            itineraryId = response.itineraryId,
            refNumber = "${response.operatorCode}-${response.referenceCode}",
            type = fromValue(response.type),
            label = response.label,
            destination = response.destination,
            holidayType = response.holidayType,
            date = response.date,
            authUserName = response.authUserName,
            friendlyName = response.friendlyName,
            bookingName = response.userData?.bookingName,
            bookingEmail = response.userData?.bookingEmail,
            bookingStartDate = response.userData?.bookingStartDate,
            bookingEndDate = response.userData?.bookingEndDate,
            isDefault = isDefault,
            inProgress = inProgress
        )
}
