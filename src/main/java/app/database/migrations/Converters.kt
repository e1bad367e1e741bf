/*
 * Maps enum-like types to the String or Int values stored in Room columns and back, using each
 * type's value property. Every pair matches: the from-function writes value, and its to-function
 * scans entries for the first entry whose value equals the stored one, so two entries sharing a
 * value would always read back as the earlier one.
 */
package app.database.migrations

import androidx.room.TypeConverter
import app.api.contract.Asset
import app.db.DbDocument
import app.db.Itinerary
import app.db.Journal
import app.db.MessageType
import app.db.NotificationSettings
import app.db.Weekday
import app.db2.PoiItinerary

class Converters {
    // Journal
    @TypeConverter
    fun fromSyncState(syncAction: Journal.SyncAction): String {
        return syncAction.value
    }

    @TypeConverter
    fun toSyncState(value: String) = Journal.SyncAction.entries.first { it.value == value }

    // Itinerary
    @TypeConverter
    fun fromDocumentType(type: Itinerary.ItineraryType): String {
        return type.value
    }

    @TypeConverter
    fun toDocumentType(value: String) = Itinerary.ItineraryType.entries.first { it.value == value }

    @TypeConverter
    fun fromActivityType(type: Asset.AssetType): String {
        return type.value
    }

    @TypeConverter
    fun toActivityType(value: String) = Asset.AssetType.entries.first { it.value == value }

    @TypeConverter
    fun fromTrackType(type: PoiItinerary.PoiItineraryType): String {
        return type.value
    }

    @TypeConverter
    fun toTrackType(value: String): PoiItinerary.PoiItineraryType? {
        return PoiItinerary.PoiItineraryType.entries.firstOrNull { it.value == value }
    }

    @TypeConverter
    fun fromFlightStatus(messageType: MessageType?): String? {
        return messageType?.value
    }

    @TypeConverter
    fun toFlightStatus(value: String?) = MessageType.entries.firstOrNull {
        it.value == value
    }

    @TypeConverter
    fun fromWeekday(weekday: Weekday?): Int? {
        return weekday?.value
    }

    @TypeConverter
    fun toWeekday(value: Int?) = Weekday.entries.firstOrNull {
        // The null check keeps a null column from matching any entry, so null reads back as null.
        value != null && it.value == value
    }

    @TypeConverter
    fun fromOverlayType(type: NotificationSettings?): String? {
        return type?.value
    }

    @TypeConverter
    fun toOverlayType(value: String?): NotificationSettings? {
        return NotificationSettings.entries.firstOrNull { it.value == value }
    }

    @TypeConverter
    fun fromDocumentCategory(buttonType: DbDocument.DocumentCategory?): String? {
        return buttonType?.value
    }

    @TypeConverter
    fun toDocumentCategory(value: String?): DbDocument.DocumentCategory? {
        return DbDocument.DocumentCategory.entries.firstOrNull { it.value == value }
    }
}
