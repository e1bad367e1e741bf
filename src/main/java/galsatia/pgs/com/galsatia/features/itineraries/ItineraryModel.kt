package galsatia.pgs.com.galsatia.features.itineraries

sealed class ItineraryModel {
    abstract val itineraryId: Long
    abstract val referenceNumber: String
    abstract val date: String?
    abstract val title: String
    abstract val isInspiration: Boolean

    /**
     * Requires a "-" in referenceNumber: without one, substring(0, -1) throws. "ABC-123" gives
     * "ABC".
     */
    val referencePrefix: String
        get() = referenceNumber.substring(0, referenceNumber.indexOf("-"))
    /**
     * Splits at the first "-": "A-B-C" gives "B-C". Without a dash, -1 + 1 = 0 returns the whole
     * string.
     */
    val referenceSuffix: String
        get() = referenceNumber.substring(referenceNumber.indexOf("-") + 1)

    data class DownloadedItinerary(
        override val itineraryId: Long,
        override val referenceNumber: String,
        override val date: String?,
        override val title: String,
        override val isInspiration: Boolean,
        val isCurrent: Boolean,
        val nestingConfiguration: Long?
    ) : ItineraryModel()

    data class ItineraryToDownload(
        override val itineraryId: Long,
        override val referenceNumber: String,
        override val date: String?,
        override val title: String,
        override val isInspiration: Boolean,
        val downloadInProgress: Boolean
    ) : ItineraryModel()
}
