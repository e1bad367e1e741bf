/*
 * Models selectable icon entries. One kind is a POI icon with a label, local path and type; the
 * other is a static icon taken from resource ids.
 */
package app.documents

import app.itinerary.Feature2

sealed class PoiItem {

    abstract val id: Int
    abstract var isSelected: Boolean

    data class PoiIconItem(
        override val id: Int,
        val label: String,
        val localPath: String,
        override var isSelected: Boolean,
        val type: Feature2.PoiType
    ) : PoiItem()

    data class StaticIconItem(
        override val id: Int,
        val labelResId: Int,
        val iconResId: Int,
        override var isSelected: Boolean
    ) : PoiItem()
}
