/*
 * Carries an itinerary with an optional display name and two optional image paths between Android
 * components as a Parcelable. The itinerary travels through Java serialization and the three
 * strings travel as nullable parcel strings.
 */
package itinerary

import android.os.Parcel
import android.os.Parcelable
import app.db.Itinerary

data class CarouselItinerary(val itinerary: Itinerary, val friendlyName: String?, val backgroundPath: String?, val logoPath: String?): Parcelable {
    companion object CREATOR : Parcelable.Creator<CarouselItinerary> {
        override fun createFromParcel(parcel: Parcel) =
            CarouselItinerary(
                itinerary = parcel.readSerializable() as Itinerary,
                friendlyName = parcel.readString(),
                backgroundPath = parcel.readString(),
                logoPath = parcel.readString()
            )

        override fun newArray(size: Int) = Array<CarouselItinerary?>(size) { null }
    }

    override fun describeContents() = 0

    /**
     * Parcel fields are positional, so this write order has to match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(itinerary)
        out.writeString(friendlyName)
        out.writeString(backgroundPath)
        out.writeString(logoPath)
    }
}
