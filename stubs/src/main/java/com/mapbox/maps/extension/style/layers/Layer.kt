/*
 * Stand-in for the Mapbox Maps SDK's style layers (com.mapbox.maps.extension.style.layers), which
 * can't be had here: a layer keeps its id, source and the properties set on it; the style keeps the
 * layers by id.
 */
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.MapboxStyleManager

abstract class Layer(val layerId: String, val sourceId: String?) {
    /** Set on the layers of annotation managers, which stay when another style is loaded. */
    internal var keptOnStyleChange = false

    internal val properties = HashMap<String, Any>()

    abstract fun getType(): String
}

fun MapboxStyleManager.getLayer(layerId: String): Layer? = store.layer(layerId)

fun MapboxStyleManager.addLayerBelow(layer: Layer, below: String?) = store.addLayer(layer, below)
