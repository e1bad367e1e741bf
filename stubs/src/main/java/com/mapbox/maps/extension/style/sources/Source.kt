/*
 * Stand-in for the Mapbox Maps SDK's style sources (com.mapbox.maps.extension.style.sources), which
 * can't be had here: the style keeps its sources by id; an image source keeps the image given to it.
 */
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Image
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.sources.generated.ImageSource

abstract class Source(val sourceId: String) {
    /** Set on the sources of annotation managers, which stay when another style is loaded. */
    internal var keptOnStyleChange = false

    abstract fun getType(): String
}

/** Adds the source; one of the same id is replaced. */
fun MapboxStyleManager.addSource(source: Source) {
    // A duplicate id replaces the source; the SDK refuses it.
    store.sources[source.sourceId] = source
}

fun ImageSource.updateImage(image: Image) {
    this.image = image
}
