/*
 * Stand-in for the Mapbox Maps SDK's source types (com.mapbox.maps.extension.style.sources.generated),
 * which can't be had here: an image source keeps its corner coordinates and image; a GeoJSON source
 * stands for the data of an annotation manager.
 */
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.maps.Image
import com.mapbox.maps.extension.style.sources.Source

class ImageSource private constructor(sourceId: String, val coordinates: List<List<Double>>?) : Source(sourceId) {
    override fun getType() = "image"

    var image: Image? = null
        internal set

    class Builder(private val sourceId: String) {
        private var coordinates: List<List<Double>>? = null

        fun coordinates(value: List<List<Double>>) = apply { coordinates = value }
        fun build() = ImageSource(sourceId, coordinates)
    }
}

fun imageSource(id: String, block: ImageSource.Builder.() -> Unit): ImageSource = ImageSource.Builder(id).apply(block).build()

class GeoJsonSource(sourceId: String) : Source(sourceId) {
    override fun getType() = "geojson"
}
