/*
 * Holds one location of an itinerary and flattens it into an Android Parcel so it can be passed
 * between components. writeToParcel and CREATOR.createFromParcel must write and read the same
 * fields in the same order, or every later field is misread.
 */
package app.poi

import android.os.Parcel
import android.os.Parcelable
import app.documents.LatLng

data class LocationData(
  val id: Long,
  val name: String,
  val latLng: LatLng? = null,
  val itineraryId: Long,
  val position: Long,
  val pdfUrl: String? = null,
  val webpageUrl: String? = null,
  var assetId: Long? = null
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(id)
    out.writeString(name)
    // A nullable field is written behind an int flag, 0 for null and 1 for present, and
    // createFromParcel checks that flag before reading a value. pdfUrl and webpageUrl skip the
    // flag because writeString accepts null.
    if (latLng == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      latLng.writeToParcel(out, flags)
    }
    out.writeLong(itineraryId)
    out.writeLong(position)
    out.writeString(pdfUrl)
    out.writeString(webpageUrl)
    val assetId = this.assetId
    if (assetId == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(assetId)
    }
  }

  companion object CREATOR : Parcelable.Creator<LocationData> {
    override fun createFromParcel(parcel: Parcel) = LocationData(
        parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else LatLng.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun newArray(size: Int) = arrayOfNulls<LocationData>(size)
  }
}
