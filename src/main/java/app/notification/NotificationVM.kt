/*
 * Notification view model that is parcelled field by field. The nullable Uri is nested as its own
 * Parcelable, and the enum type is stored by its constant name and restored through valueOf.
 */
package app.notification

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.db.ItineraryType

data class NotificationVM(
    val id: Long,
    var content: String,
    val uri: Uri?,
    val type: ItineraryType,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeString(content)
            // A nested Parcelable needs a class loader when it is read back, which
            // createFromParcel supplies.
            writeParcelable(uri, flags)
            writeString(type.name)
        }
    }

    override fun describeContents(): Int = 0

    class NotificationCreator : Parcelable.Creator<NotificationVM> {
        override fun createFromParcel(parcel: Parcel): NotificationVM {
            // Reads in write order. content and type are never null when written, so the !!
            // assertions hold for parcels from writeToParcel. Renaming an ItineraryType constant
            // makes valueOf throw on parcels holding the old name.
            return NotificationVM(
                id = parcel.readLong(),
                content = parcel.readString()!!,
                uri = parcel.readParcelable(NotificationVM::class.java.classLoader),
                type = ItineraryType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<NotificationVM?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationVM> = NotificationCreator()
    }
}
