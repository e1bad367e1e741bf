package buttons

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import res.R

/**
 * When total item width is smaller that the screen width dynamically compute the left and right
 * margin so the items will all be centered.
 */
class ButtonItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val itemCount = parent.adapter?.itemCount ?: 0
        val itemWidth = parent.context.resources.getDimension(R.dimen.button_size)
        val totalItemWidth = itemCount * itemWidth
        if (totalItemWidth >= screenWidth) {
            // When the items overflow the screen, only whole columns are counted. For example, a
            // 1080 px screen with 200 px items gives 5 columns, 80 px left over, and 8 px on each
            // side.
            val numColumns = Math.floor(screenWidth.toDouble() / itemWidth.toDouble())
            val space = screenWidth - numColumns * itemWidth
            outRect.left = (space / numColumns).toInt() / 2
            outRect.right = outRect.left
        } else {
            // When the items fit, the spare width is split evenly. For example, 1080 px with three
            // 200 px items leaves 480 px, which is 160 per item and 80 on each side.
            outRect.left = ((screenWidth - totalItemWidth) / itemCount).toInt() / 2
            outRect.right = outRect.left
        }
    }
}
