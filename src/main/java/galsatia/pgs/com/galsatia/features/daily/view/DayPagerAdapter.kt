/*
 * Supplies one DailyFragment per day to a ViewPager2, built from the given day list and hide flag.
 */
package galsatia.pgs.com.galsatia.features.daily.view

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.itinerary.daily.ItineraryDay

/**
 * Adapter which hosts DailyFragments.
 */
class DayPagerAdapter(activity: FragmentActivity, private val days: List<ItineraryDay>, private val hideDays: Boolean) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int) = DailyFragment.newInstance(days[position], hideDays)
    override fun getItemCount() = days.size
    /**
     * Throws for a position outside the list.
     */
    fun getDayAt(position: Int) = days[position]
}
