/*
 * Turns an agenda item into the three base-document models. Each is built from its backend
 * directory id, title, itinerary id, description and an empty fifth value.
 */
package app.itinerary

import app.basedocument.DailyActivityItem
import app.basedocument.DirectoryItem
import app.basedocument.VoucherItem
import ui.AgendaItem

/**
 * The fifth argument is always an empty string. dateISO stays null unless it is given.
 */
fun AgendaItem.toDailyActivityItem(dateISO: String? = null): DailyActivityItem =
    DailyActivityItem(backendDirectoryId, title, itineraryId, description, "", weekdaysRestriction = weekdaysRestriction, dateISO = dateISO)

/**
 * Marks the model as a detail only when the item's type is exactly "details"; the parent id is
 * passed through unchanged.
 */
fun AgendaItem.toDetailedModel(): DirectoryItem =
    DirectoryItem(
        backendDirectoryId,
        title,
        itineraryId,
        description,
        "",
        isDetail = type == "details",
        parentId = parentId
    )

fun AgendaItem.toSummaryModel(): VoucherItem =
    VoucherItem(backendDirectoryId, title, itineraryId, description, "")
