/*
 * Defines the common shape of the items listed on the directory screens as a Parcelable, so any
 * subclass can be passed between screens in a Bundle.
 */
package app.basedocument

import android.os.Parcelable

/**
 * A directory, voucher or daily activity as the directory screens show it.
 */
abstract class DocumentItem : Parcelable {
    abstract val id: Long
    abstract val title: String
    abstract val itineraryId: Long
    abstract val description: String
    abstract var imagePath: String
    abstract var hasVideo: Boolean
    abstract var hasImage: Boolean
    abstract val isDetail: Boolean
}
