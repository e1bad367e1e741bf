/*
 * Adds nothing to DetailPagerAdapter; the activity and items pass straight through.
 */
package app.poi.detail

import androidx.fragment.app.FragmentActivity
import app.itinerary.items.MapItem

class DayDetailPagerAdapter(
    activity: FragmentActivity,
    items: List<MapItem>
) : DetailPagerAdapter(activity, items)
