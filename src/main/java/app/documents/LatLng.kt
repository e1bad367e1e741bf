/*
 * A latitude and longitude pair that can be sent through an Android Parcel. writeToParcel and
 * createFromParcel must keep the same field order, latitude then longitude, or the values come
 * back swapped.
 */
package app.documents

import android.os.Parcel
import android.os.Parcelable

data class LatLng(
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    /**
     * Android finds the creator through this companion, which must be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<LatLng> {
        override fun createFromParcel(parcel: Parcel): LatLng {
            return LatLng(
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<LatLng?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

}
