/*
 * Holds a voucher entry made only of the shared document fields. It writes these into a Parcel in
 * a fixed order, and CREATOR reads them back in that same order.
 */
package app.basedocument

import android.os.Parcel
import android.os.Parcelable

data class VoucherItem(
    override val id: Long,
    override val title: String,
    override val itineraryId: Long,
    override val description: String = "",
    override var imagePath: String = "",
    override var hasVideo: Boolean = false,
    override var hasImage: Boolean = false,
    override val isDetail: Boolean = true
) : DocumentItem(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeLong(itineraryId)
        out.writeString(description)
        out.writeString(imagePath)
        // Booleans are stored as 1 or 0, and any nonzero value reads back as true.
        out.writeInt(if (hasVideo) 1 else 0)
        out.writeInt(if (hasImage) 1 else 0)
        out.writeInt(if (isDetail) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VoucherItem> {
        override fun createFromParcel(parcel: Parcel): VoucherItem {
            // Named arguments are evaluated in the order they are written, so the reads follow the
            // write order. A null string for title, description or imagePath makes the !! throw.
            return VoucherItem(
                id = parcel.readLong(),
                title = parcel.readString()!!,
                itineraryId = parcel.readLong(),
                description = parcel.readString()!!,
                imagePath = parcel.readString()!!,
                hasVideo = parcel.readInt() != 0,
                hasImage = parcel.readInt() != 0,
                isDetail = parcel.readInt() != 0
            )
        }

        /**
         * newArray returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<VoucherItem?> = arrayOfNulls(size)
    }
}
