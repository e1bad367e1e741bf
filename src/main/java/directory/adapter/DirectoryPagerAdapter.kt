/*
 * Pages through DocumentItems, choosing a fragment type for each page from the item's media flags
 * and detail flag.
 */
package directory.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.basedocument.DocumentItem
import galsatia.features.directories.directory.view.DirectoryBottomSheetFragment
import galsatia.features.directories.directory.view.DirectoryFragment
import galsatia.features.directories.directory.view.DirectoryListFragment

class DirectoryPagerAdapter(fa: FragmentActivity, val items:MutableList<DocumentItem> = arrayListOf()) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        // No video and no image gives a list page. An image without video gives a bottom-sheet
        // page for detail items and a list page otherwise. Any item with video gives a
        // DirectoryFragment, whether or not it has an image.
        val fragment = if (!item.hasVideo && !item.hasImage)
                    DirectoryListFragment.create()
                else if (!item.hasVideo && item.hasImage)
                    if(item.isDetail) DirectoryBottomSheetFragment.create()
                    else DirectoryListFragment.create()
                else {
                    DirectoryFragment.newInstance()
                }
        return  fragment
    }

    fun setItems(items: List<DocumentItem>) {
        this.items.clear()
        // The adapter's own list is refilled in place, so getItemCount and createFragment read the
        // new items.
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
