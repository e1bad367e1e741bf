/*
 * Stand-in for the Mapbox Maps SDK's layer types (com.mapbox.maps.extension.style.layers.generated),
 * which can't be had here: each keeps the properties set on it, nothing is drawn.
 */
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer

class CircleLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override fun getType() = "circle"

    fun circleColor(circleColor: Int) = apply { properties["circle-color"] = circleColor }
    fun circleRadius(circleRadius: Double) = apply { properties["circle-radius"] = circleRadius }
    fun circleStrokeWidth(circleStrokeWidth: Double) = apply { properties["circle-stroke-width"] = circleStrokeWidth }
}

class RasterLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override fun getType() = "raster"
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override fun getType() = "symbol"
}

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override fun getType() = "line"
}
