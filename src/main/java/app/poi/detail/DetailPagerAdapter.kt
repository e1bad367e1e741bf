/*
 * Pages point-of-interest details, choosing a web, PDF or detail fragment for each item. Item IDs
 * pack a generation counter above the position. As a result, setItems invalidates every earlier ID
 * and the pager rebuilds its fragments rather than reusing stale ones.
 */
package app.poi.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.itinerary.items.MapItem
import app.itinerary.items.MapItem.PoiDetailItem

abstract class DetailPagerAdapter(
    activity: FragmentActivity,
    items: List<MapItem>
) : FragmentStateAdapter(activity) {

    /**
     * Any element that is not a PoiDetailItem makes this cast throw ClassCastException at
     * construction.
     */
    var items: List<PoiDetailItem> = items.map { it as PoiDetailItem }
        private set
    var onItemClick: ((View) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    private var generation = 0L

    /**
     * Generation 2 and position 5 give (2 shl 32) or 5 = 8589934597.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) or position.toLong()

    /**
     * 8589934597 shifts right to generation 2 and masks to position 5, so it counts only while
     * generation is still 2 and items has more than 5 entries.
     */
    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < items.size

    override fun createFragment(position: Int): Fragment {
        val item: PoiDetailItem = items[position]
        return when {
            // Checks run in order, so an item with both a webpage URL and a non-POI file but no
            // description becomes a web page.
            item.hasWebpageUrl() && !item.hasDescription() -> PoiWebFragment().apply {
                onWebTouch = { onItemClick?.invoke(it) }
                arguments = Bundle().apply { putString("WEBPAGE_URL_KEY", item.webpageUrl) }
            }
            item.hasNonPoiImageFile() && !item.hasDescription() -> PoiPdfFragment().apply {
                onPdfClick = { onItemClick?.invoke(it) }
                arguments = Bundle().apply { putString("FILE_URL_KEY", item.fileUrl) }
            }
            else -> PoiDetailFragment().apply {
                onImageTouch = { onItemClick?.invoke(it) }
                arguments = Bundle().apply {
                    if (item.hasPoiImage()) {

                        item.fileUrl?.let {
                            putString("IMAGE_PATH_KEY", item.fileUrl)
                        }

                    }

                    item.description?.let { putString("DESCRIPTION_KEY", item.description) }
                }
            }
        }
    }

    fun setItems(items: List<PoiDetailItem>) {
        this.items = items
        generation++
        notifyDataSetChanged()
    }
}
