/*
 * Pages through days with one DailyActivitiesListFragment per page, built from the page position
 * alone. The page count is the size of itemsMap, which replaceItems swaps out wholesale before
 * refreshing all pages.
 */
package app.activities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import dailyactivities.DailyActivitiesListFragment

class DayPagerAdapter(
    activity: FragmentActivity,
    private val itemsMap: MutableMap<Any?, Any?> = mutableMapOf<Any?, Any?>(),
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment =
        DailyActivitiesListFragment.newInstance(position)

    fun replaceItems(items: Map<out Any?, Any?>) {
        itemsMap.clear()
        itemsMap.putAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemsMap.size
}
