/*
 * Converts a Message into a MessageItem, turning its timestamp into an ISO date string.
 */
package galsatia.pgs.com.galsatia.features.messages

import app.hotel.Message
import galsatia.pgs.com.galsatia.utils.TimeMath

fun Message.toMessageItem(): MessagingItem.MessageItem {
    return MessagingItem.MessageItem(
        text, type, TimeMath.timestampToISOString(timestamp), url, flightId
    )
}
