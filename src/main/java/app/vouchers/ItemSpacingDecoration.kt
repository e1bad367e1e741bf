/*
 * Adds one spacing value, resolved to pixels once from a dimension resource, on all four sides of
 * every item. Neighbours therefore sit twice that far apart: 8dp gives 16dp between two cards.
 */
package app.vouchers

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(
    context: Context,
    @param:DimenRes private val spacingResId: Int
) : RecyclerView.ItemDecoration() {

    private var spacingPx: Int = context.resources.getDimensionPixelSize(spacingResId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
    }
}
