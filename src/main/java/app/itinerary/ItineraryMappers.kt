package app.itinerary

import app.basedocument.DailyActivityItem
import app.basedocument.DirectoryItem
import app.basedocument.VoucherItem
import ui.AgendaItem

/**
 * The fifth argument is always an empty string. subTitle stays null unless it is given.
 */
fun AgendaItem.toDailyActivityItem(subTitle: String? = null): DailyActivityItem =
    DailyActivityItem(id, title, itineraryId, description, "", position = position, subTitle = subTitle)

/**
 * isDetails is true only for an exact, case-sensitive match of "details".
 */
fun AgendaItem.toDetailedModel(): DirectoryItem =
    DirectoryItem(
        id,
        title,
        itineraryId,
        description,
        "",
        isDetails = type == "details",
        parentId = parentId,
        position = position
    )

fun AgendaItem.toSummaryModel(): VoucherItem =
    VoucherItem(id, title, itineraryId, description, "")
