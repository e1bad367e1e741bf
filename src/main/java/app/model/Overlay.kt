/*
 * Immutable overlay record that Android can pass between components through a Parcel.
 * writeToParcel writes the six fields in a fixed order, and OverlayCreator reads them back in
 * exactly that order, so the two must always be changed together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class Overlay(
    val id: Long,
    val description: String?,
    val imagePath: String?,
    val sectionIndex: Int,
    val inspirationLogoPath: String?,
    val title: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeString(description)
            writeString(imagePath)
            // The int sits between strings, so readInt in createFromParcel must stay at the same
            // position or every later field is misread.
            writeInt(sectionIndex)
            writeString(inspirationLogoPath)
            writeString(title)
        }
    }

    override fun describeContents(): Int = 0

    class OverlayCreator : Parcelable.Creator<Overlay> {
        override fun createFromParcel(parcel: Parcel): Overlay {
            return Overlay(
                id = parcel.readLong(),
                description = parcel.readString(),
                imagePath = parcel.readString(),
                sectionIndex = parcel.readInt(),
                inspirationLogoPath = parcel.readString(),
                title = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Overlay?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Overlay> = OverlayCreator()
    }
}
