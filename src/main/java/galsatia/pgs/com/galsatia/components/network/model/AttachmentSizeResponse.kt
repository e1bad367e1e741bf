/*
 * Sums the totals of attachment reports as a Long and compares the sum with a byte cap: 500 MB for
 * a single stay, otherwise 100 MB.
 */
package galsatia.pgs.com.galsatia.components.network.model

private const val GENERAL_LIMIT: Int = 100 * 1024 * 1024        //  100 MB
private const val SINGLE_STAY_LIMIT: Int = 500 * 1024 * 1024    //  500 MB

fun List<ItineraryAttachmentReport>.computeTotalSize(): Long = this.sumOf { it.total.toLong() }

/**
 * The comparison is strict, so exactly 104857600 bytes with singleStay false does not exceed the
 * cap.
 */
fun List<ItineraryAttachmentReport>.exceedsSizeLimit(singleStay: Boolean) =
        computeTotalSize() > if (singleStay) SINGLE_STAY_LIMIT else GENERAL_LIMIT
