/*
 * Stand-in for the Mapbox Maps SDK's style (com.mapbox.maps), which can't be had here. The style keeps
 * its layers (bottom to top) and sources by id; nothing is drawn. Loading another style drops the
 * layers and sources added to the old one, except those of the annotation managers, which the SDK
 * adds back to every style.
 */
package com.mapbox.maps

import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class StyleObjectInfo(val id: String, val type: String)

internal class StyleStore {
    var uri: String? = null
    val layers = ArrayList<Layer>()
    val sources = LinkedHashMap<String, Source>()

    /** Adds the layer below the layer [below], or on top when there is none; one of an id is replaced. */
    fun addLayer(layer: Layer, below: String?) {
        // A duplicate id replaces the layer; the SDK refuses it.
        layers.removeAll { it.layerId == layer.layerId }
        val index = layers.indexOfFirst { it.layerId == below }
        if (index < 0) layers.add(layer) else layers.add(index, layer)
    }

    fun layer(id: String) = layers.firstOrNull { it.layerId == id }

    fun reload(uri: String) {
        this.uri = uri
        layers.retainAll { it.keptOnStyleChange }
        sources.values.retainAll { it.keptOnStyleChange }
    }
}

open class MapboxStyleManager internal constructor(internal val store: StyleStore) {
    val styleURI: String? get() = store.uri
    val styleLayers: List<StyleObjectInfo> get() = store.layers.map { StyleObjectInfo(it.layerId, it.getType()) }
}

class Style internal constructor(store: StyleStore) : MapboxStyleManager(store) {

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    companion object {
        const val OUTDOORS = "mapbox://styles/mapbox/outdoors-v12"
        const val SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v12"
    }
}
