package app.itinerary5

/**
 * The font stack of the markers' labels and cluster counts.
 */
internal fun annotationTextFont(): List<String> = listOf("DIN Offc Pro Medium", "Arial Unicode MS Regular")
