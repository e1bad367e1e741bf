/*
 * Shows a list of pictures whose images Glide loads from each picture's local path. Each picture
 * can also show an optional caption with its headline. setItems replaces the whole backing list
 * and then redraws every row. Each holder reads that same list by position when it binds. In sheet
 * mode, the caption's bottom-sheet peek height is also set from a dimension resource on every
 * bind.
 */
package app.gallery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.GalleryPicture
import app.res.Dimens
import app.ui.binding.CoordinatorBinding
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CaptionedImageAdapter(private val sheetMode: Boolean = false) : RecyclerView.Adapter<CaptionedImageAdapter.Holder>() {
    private val items = mutableListOf<GalleryPicture>()

    /**
     * The list is cleared before the new items are added, so this replaces the contents rather
     * than appending. The elements are copied into the adapter's own list, so later changes to the
     * caller's list do not reach it.
     */
    fun setItems(items: List<GalleryPicture>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Throws for any index outside 0 until getItemCount().
     */
    fun getItem(i: Int): GalleryPicture = items[i]

    fun isSheetMode(): Boolean = sheetMode

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = CoordinatorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(position)
    }

    inner class Holder(private val binding: CoordinatorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // The inner holder reads the adapter's current list, so the position must be valid for
            // the latest setItems call.
            val picture = items[position]
            Glide.with(binding.root).load(picture.localPath).into(binding.image)
            // The caption view is only present in some layout variants
            binding.title?.apply {
                if (isSheetMode()) {
                    // BottomSheetBehavior.from throws unless the caption's layout params hold a
                    // BottomSheetBehavior, so this call runs only in sheet mode.
                    BottomSheetBehavior.from(this).peekHeight = resources.getDimensionPixelSize(Dimens.captionSheetSize)
                }
                // A null or empty headline hides the caption. Visibility and text are both set on
                // every bind because recycled holders keep the values from their previous picture.
                visibility = if (picture.headline.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = picture.headline
            }
        }
    }
}
