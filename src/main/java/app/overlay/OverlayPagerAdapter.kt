/*
 * Feeds OverlayFragment pages to a ViewPager2 from a mutable overlay list, with each overlay's id
 * as the stable item id. submitOverlays diffs the old list against the new one, swaps the contents
 * and dispatches the changes. When an item keeps its id but its content changes, the payload path
 * finds the live fragment and updates it in place.
 */
package app.overlay

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.model.Overlay

class OverlayPagerAdapter(
    private val activity: FragmentActivity, private val overlays: MutableList<Overlay> = mutableListOf(
    )
)
    : FragmentStateAdapter(activity) {

    override fun getItemCount() = overlays.size

    override fun getItemId(position: Int): Long {
        return overlays[position].id
    }

    /**
     * Must agree with getItemId so FragmentStateAdapter can tell which saved fragments still match
     * a list item.
     */
    override fun containsItem(itemId: Long): Boolean {
        return overlays.any { it.id == itemId }
    }

    override fun createFragment(position: Int): OverlayFragment {
        val overlay = overlays[position]
        return OverlayFragment.newInstance(overlay)
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // "f" plus the item id is the tag FragmentStateAdapter gives the fragments it adds.
            val fragment = activity.supportFragmentManager.findFragmentByTag("f" + holder.itemId) as? OverlayFragment

            if (fragment != null) {
                fragment.updateOverlay(overlays[position])
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun submitOverlays(newOverlays: List<Overlay>) {
        // The diff runs before the list is cleared, because the callback's old list is this same
        // list instance.
        DiffUtil.calculateDiff(OverlayDiffCallback(overlays, newOverlays)).also {
            overlays.clear()
            overlays.addAll(newOverlays)
            it.dispatchUpdatesTo(this)
        }
    }

    fun getOverlayAt(position: Int): Overlay? {
        return overlays.getOrNull(position)
    }

    fun findOverlayPosition(
        sectionIndex: Int
    ): Int {
        // Returns -1 when no overlay has that section index.
        return overlays.indexOfFirst { it.sectionIndex == sectionIndex }
    }
}
