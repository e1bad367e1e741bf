/*
 * Compares two overlay lists for DiffUtil. Equal ids mark the same item, and full equality marks
 * unchanged content.
 */
package app.overlay

import androidx.recyclerview.widget.DiffUtil
import app.model.Overlay

class OverlayDiffCallback(
    private val oldList: List<Overlay>, private val newList: List<Overlay>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        return oldList[oldPos].id == newList[newPos].id
    }
    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        return oldList[oldPos] == newList[newPos]
    }
    /**
     * Called only when the ids match but the contents differ. The new overlay becomes the payload,
     * which sends the pager adapter down its in-place update path.
     */
    override fun getChangePayload(oldPos: Int, newPos: Int): Overlay {
        return newList[newPos]
    }
}
