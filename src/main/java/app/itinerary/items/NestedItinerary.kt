/*
 * Holds a nested itinerary's id, descriptions, gallery images and features, and implements
 * Parcelable by hand. writeToParcel writes the fields in a fixed order, with each list preceded by
 * its size. NestedItineraryCreator reads them back in exactly that order, so both methods must
 * change together.
 */
package app.itinerary.items

import android.os.Parcel
import android.os.Parcelable
import app.gallery.model.GalleryPicture
import app.itinerary.items.Feature2 as NestedItineraryFeature

data class NestedItinerary(
    val nestedItineraryId: Long,
    val shortDescription: String?,
    val fullDescription: String?,
    val images: List<GalleryPicture>,
    val features: List<NestedItineraryFeature>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.nestedItineraryId)
        out.writeString(this.shortDescription)
        out.writeString(this.fullDescription)
        // The count is written before the elements so the reader knows how many GalleryPicture
        // entries to read. Each image writes itself through its own writeToParcel.
        out.writeInt(this.images.size)
        this.images.forEach { image ->
            image.writeToParcel(out, flags)
        }
        out.writeInt(this.features.size)
        this.features.forEach { feature ->
            feature.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NestedItinerary> = NestedItineraryCreator()
    }

    class NestedItineraryCreator : Parcelable.Creator<NestedItinerary> {
        override fun createFromParcel(parcel: Parcel): NestedItinerary {
            val nestedItineraryId = parcel.readLong()
            val shortDescription = parcel.readString()
            val fullDescription = parcel.readString()
            // Sizes read here must match the counts written. For example, two images and one
            // feature means two GalleryPicture reads, then the feature count, then one feature
            // read.
            val imagesSize = parcel.readInt()
            val images = ArrayList<GalleryPicture>(imagesSize).apply {
                for (i in 0 until imagesSize) {
                    add(GalleryPicture.CREATOR.createFromParcel(parcel))
                }
            }
            val featuresSize = parcel.readInt()
            val features = ArrayList<NestedItineraryFeature>(featuresSize).apply {
                for (i in 0 until featuresSize) {
                    add(NestedItineraryFeature.CREATOR.createFromParcel(parcel))
                }
            }
            return NestedItinerary(
                nestedItineraryId,
                shortDescription,
                fullDescription,
                images,
                features
            )
        }

        override fun newArray(size: Int): Array<NestedItinerary?> {
            return arrayOfNulls(size)
        }
    }
}
