/*
 * Describes a listed itinerary as either Owned, stored on this device, or Shared, held only by the
 * account. Both share one set of abstract fields, so the list and the delete dialog handle them
 * alike and use a type check where they differ. Derived getters split the reference number and add
 * aliases for existing fields.
 */
package galsatia.pgs.com.galsatia.features.itineraries

sealed class ItineraryModel {
    abstract val itineraryId: Long
    abstract val referenceNumber: String
    abstract val date: String?
    abstract val title: String
    abstract val isInspiration: Boolean

    /**
     * For "AB-12" this gives "AB". With no "-", indexOf returns -1 and substring(0, -1) throws.
     */
    val referencePrefix: String
        get() = referenceNumber.substring(0, referenceNumber.indexOf("-"))
    /**
     * For "AB-12" this gives "12". With no "-", the start is -1 + 1 = 0, so the whole reference is
     * returned.
     */
    val referenceSuffix: String
        get() = referenceNumber.substring(referenceNumber.indexOf("-") + 1)

    val refCode: String get() = referenceNumber
    val name: String get() = title

    /** An itinerary stored on this device; [progress] is set while its download still runs. */
    data class Owned(
        override val itineraryId: Long,
        override val referenceNumber: String,
        override val date: String?,
        override val title: String,
        override val isInspiration: Boolean,
        val isCurrent: Boolean,
        val nestingConfiguration: Long?,
        val progress: Int? = null
    ) : ItineraryModel() {
        val isSelected: Boolean get() = isCurrent
        val remoteItineraryId: Long get() = itineraryId
        /**
         * Because progress defaults to null, an Owned built without a progress value counts as
         * ready.
         */
        val isReady: Boolean get() = progress == null
    }

    /** An itinerary of the user's account that is not on this device. */
    data class Shared(
        override val itineraryId: Long,
        override val referenceNumber: String,
        override val date: String?,
        override val title: String,
        override val isInspiration: Boolean,
        val downloadInProgress: Boolean
    ) : ItineraryModel() {
        val isDownloading: Boolean get() = downloadInProgress
        /**
         * This is the inverse of downloadInProgress, so a Shared item counts as ready only while
         * no download runs.
         */
        val isReady: Boolean get() = !downloadInProgress
    }
}
