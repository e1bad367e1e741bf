/*
 * Carries a picture's optional headline and its local path through Android parcels. The fields are
 * written and read back in the same order: headline first, then path.
 */
package app.gallery.model

import android.os.Parcel
import android.os.Parcelable

data class GalleryPicture(val headline: String?, val localPath: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(headline)
        out.writeString(localPath)
    }

    private class PictureCreator : Parcelable.Creator<GalleryPicture> {
        override fun createFromParcel(source: Parcel): GalleryPicture {
            // The order of the reads must match writeToParcel. A null path read from the parcel
            // throws here.
            return GalleryPicture(source.readString(), source.readString()!!)
        }

        override fun newArray(size: Int): Array<GalleryPicture?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds the Parcelable factory through this static CREATOR field.
         */
        @JvmField val CREATOR = PictureCreator() as Parcelable.Creator<GalleryPicture>
    }
}
