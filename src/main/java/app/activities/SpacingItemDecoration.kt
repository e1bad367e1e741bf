/*
 * Adds the same spacing, read once from a dimension resource, on all four sides of every item, so
 * neighbouring items end up twice that distance apart.
 */
package app.activities

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(context: Context, @param:DimenRes private val spaceResId: Int) : RecyclerView.ItemDecoration() {
    private val spacingPx: Int = context.resources.getDimensionPixelSize(spaceResId)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
    }
}
