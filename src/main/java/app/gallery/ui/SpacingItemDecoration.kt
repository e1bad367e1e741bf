/*
 * Puts the same spacing, read once from a dimension resource when the decoration is built, on all
 * four sides of every item.
 */
package app.gallery.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(context: Context, @DimenRes private val spacingResId: Int) : RecyclerView.ItemDecoration() {

    private var spacingPx: Int = context.resources.getDimensionPixelSize(spacingResId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each neighbour adds its own offset, so with 8px spacing two adjacent items sit 16px
        // apart, while the outer edges get 8px.
        outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
    }
}
