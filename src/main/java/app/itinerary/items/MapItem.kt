/*
 * Models the things a map can show as a sealed hierarchy, so code handling a MapItem covers
 * exactly two kinds: a point-of-interest detail and a wrapped location. The base class fixes the
 * shared fields (id, name, position, web page, file and asset id) that each subclass passes up.
 * PoiDetailItem derives display flags and a label scale from which of its content fields are
 * filled. LocationItem takes all its base fields from its LocationData and is Parcelable by
 * writing that data followed by an optional nested itinerary.
 */
package app.itinerary.items

import android.os.Parcel
import android.os.Parcelable
import app.api.contract.Asset
import app.documents.LatLng
import app.itinerary.Feature2 as Feature
import app.poi.LocationData

/**
 * Map item intended to provide information to user in appropriate format.
 */
sealed class MapItem(
    open val id: Long,
    open val name: String,
    open val latLng: LatLng?,
    open val webpageUrl: String?,
    open val fileUrl: String?,
    open val assetId: Long?
) {

    data class PoiDetailItem(
        override val id: Long,
        override val name: String,
        override val latLng: LatLng?,
        val description: String?,
        override val fileUrl: String?,
        override val webpageUrl: String?,
        val iconId: Int,
        val iconLabel: String,
        val dbAsset: Asset?,
        val distance: Double?,
        val type: Feature.PoiType,
    ) : MapItem(id, name, latLng, webpageUrl, fileUrl, dbAsset?.id) {

        fun hasDescription() = description.isNullOrEmpty().not()

        /**
         * True only when a file URL exists and the asset type is POI_IMAGE; hasNonPoiImageFile is
         * its counterpart, so for a non-empty fileUrl exactly one of the two holds.
         */
        fun hasPoiImage() = fileUrl.isNullOrEmpty().not()
                && dbAsset?.type == Asset.AssetType.POI_IMAGE

        fun hasNonPoiImageFile() = fileUrl.isNullOrEmpty().not()
                && dbAsset?.type != Asset.AssetType.POI_IMAGE

        fun hasWebpageUrl() = webpageUrl.isNullOrEmpty().not()

        /**
         * Branches are checked in order: POI image first, then web page or other file, then
         * neither. Example: fileUrl set, dbAsset null, no description gives hasPoiImage false,
         * hasNonPoiImageFile true, so the result is 0.7f; adding a description drops it to 0.3f.
         */
        fun getLabelScale(): Float = when {
            hasPoiImage() -> {
                if (hasDescription()) {
                    0.7f
                } else {
                    0.4f
                }
            }

            hasWebpageUrl() || hasNonPoiImageFile() -> {
                if (hasDescription()) {
                    0.3f
                } else {
                    0.7f
                }
            }

            else -> {
                if (hasDescription()) {
                    0.3f
                } else {
                    // No image, link, file or description gives a scale of zero.
                    0f
                }
            }
        }
    }

    data class LocationItem(
        val location: LocationData,
        val nestedItinerary: NestedItinerary?,
    ) : MapItem(
        location.id,
        location.name,
        location.latLng,
        location.webpageUrl,
        location.pdfUrl,
        location.assetId
    ), Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            location.writeToParcel(parcel, flags)
            // A presence flag precedes the nested itinerary so the reader knows whether to read
            // one; the creator checks the same flag in the same order.
            if (nestedItinerary == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                nestedItinerary.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<LocationItem> = LocationItemCreator()
        }

        class LocationItemCreator : Parcelable.Creator<LocationItem> {
            override fun createFromParcel(parcel: Parcel): LocationItem {
                // Location data is read first because writeToParcel writes it first; then 0 means
                // no nested itinerary.
                return LocationItem(
                    LocationData.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else NestedItinerary.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<LocationItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
