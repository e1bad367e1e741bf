/*
 * Feeds a ViewPager2 one JournalFragment per day, built from the itinerary id, the day's position,
 * its item and the participants flag. FragmentStateAdapter creates and restores the pages.
 * getFragment finds a live page through the fragment manager's tag, and returns null for a page
 * not created yet or already released.
 */
package nl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.journal.model.DayItem
import journal.fragment.JournalFragment

/**
 * The journal's pager: one JournalFragment for each day, at the day's position.
 */
class DayAdapter(
    private val activity: FragmentActivity,
    private val itineraryId: Long,
    private val days: List<DayItem>,
    private val hasParticipants: Boolean,
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = days.size

    /**
     * position indexes days directly, so the list must be in page order and must not change
     * without the adapter being told.
     */
    override fun createFragment(position: Int): Fragment =
        JournalFragment.newInstance(itineraryId, position, days[position], hasParticipants)

    /** The page's fragment while the pager holds it (FragmentStateAdapter tags it "f" and its item id). */
    fun getFragment(position: Int): JournalFragment? =
        activity.supportFragmentManager.findFragmentByTag("f${getItemId(position)}") as? JournalFragment
}
