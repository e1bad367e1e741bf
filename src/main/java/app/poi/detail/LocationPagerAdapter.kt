/*
 * Pages nested itineraries, one NestedItineraryFragment per LocationItem, passing the item whole
 * as a parcelable argument. It uses the same generation-in-the-high-bits ID scheme as
 * DetailPagerAdapter, so setLocations invalidates all earlier page IDs.
 */
package app.poi.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.itinerary.items.MapItem
import app.itinerary.items.MapItem.LocationItem

class LocationPagerAdapter(
    activity: FragmentActivity,
    locations: List<MapItem>
) : FragmentStateAdapter(activity) {

    var locations: List<LocationItem> = locations.map { it as LocationItem }
        private set
    var onItemClick: ((View) -> Unit)? = null
    private var generation = 0L

    override fun getItemCount(): Int = locations.size

    override fun getItemId(position: Int): Long = (generation shl 32) or position.toLong()

    override fun containsItem(itemId: Long): Boolean =
        itemId ushr 32 == generation && (itemId and 0xFFFFFFFFL) < locations.size

    override fun createFragment(position: Int): Fragment {
        val item: LocationItem = locations[position]
        return NestedItineraryFragment().apply {
            setOnItemClick { onItemClick?.invoke(it) }
            arguments = Bundle().apply {
                putParcelable("NESTED_ITINERARY_ARGS", item)
            }
        }
    }

    fun setLocations(locations: List<MapItem>) {
        // Like the constructor, this casts every element and throws ClassCastException on any item
        // that is not a LocationItem.
        this.locations = locations.map { it as LocationItem }
        // Bumped before notifyDataSetChanged so containsItem already rejects old IDs when the
        // pager queries them again.
        generation++
        notifyDataSetChanged()
    }
}
