/*
 * Holds one daily activity entry with a weekday restriction and an optional ISO date string. It
 * writes its fields into an Android Parcel in a fixed order, and CREATOR rebuilds the item by
 * reading them back in that same order.
 */
package app.basedocument

import android.os.Parcel
import android.os.Parcelable

data class DailyActivityItem(
    override val id: Long,
    override val title: String,
    override val itineraryId: Long,
    override val description: String = "",
    override var imagePath: String = "",
    override var hasVideo: Boolean = false,
    override var hasImage: Boolean = false,
    override val isDetail: Boolean = true,
    val weekdaysRestriction: Int = 0,
    val dateISO: String?
) : DocumentItem(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeLong(itineraryId)
        out.writeString(description)
        out.writeString(imagePath)
        // Booleans are stored as ints, 1 for true and 0 for false, and any nonzero value reads
        // back as true.
        out.writeInt(if (hasVideo) 1 else 0)
        out.writeInt(if (hasImage) 1 else 0)
        out.writeInt(if (isDetail) 1 else 0)
        out.writeInt(weekdaysRestriction)
        // dateISO may be null, and readString returns that null unchanged.
        out.writeString(dateISO)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DailyActivityItem> {
        override fun createFromParcel(parcel: Parcel): DailyActivityItem {
            // Named arguments are evaluated in the order they are written, so the reads follow the
            // write order. A null title, description or imagePath makes the !! throw.
            return DailyActivityItem(
                id = parcel.readLong(),
                title = parcel.readString()!!,
                itineraryId = parcel.readLong(),
                description = parcel.readString()!!,
                imagePath = parcel.readString()!!,
                hasVideo = parcel.readInt() != 0,
                hasImage = parcel.readInt() != 0,
                isDetail = parcel.readInt() != 0,
                weekdaysRestriction = parcel.readInt(),
                dateISO = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DailyActivityItem?> = arrayOfNulls(size)
    }
}
