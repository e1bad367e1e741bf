/*
 * Shows one row per point-of-interest icon in a RecyclerView and reports taps to PoiListViewModel.
 * setItems replaces the whole list and redraws every row. Each row tints its image with a
 * TintTransformation keyed on locationId. A tap sends the adapter's fixed itineraryId together
 * with the tapped icon.
 */
package app.poi

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.documents.PoiItem
import app.image.TintTransformation
import app.ui.binding.IconRowBinding
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.poilist.PoiListViewModel

class PoiIconAdapter(
  private val viewModel: PoiListViewModel,
  private val itineraryId: Long,
  private val locationId: Long
) : RecyclerView.Adapter<PoiIconAdapter.PoiIconViewHolder>() {
  private val icons = mutableListOf<PoiItem.PoiIconItem>()

  override fun getItemCount(): Int {
    return icons.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiIconViewHolder =
      PoiIconViewHolder(IconRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun onBindViewHolder(holder: PoiIconViewHolder, position: Int) = holder.bind(icons[position])

  /**
   * Replaces the list rather than merging into it: the list is cleared before the new items are
   * added, so passing an empty list empties the adapter.
   */
  @SuppressLint("NotifyDataSetChanged")
  fun setItems(newPoiIcons: List<PoiItem.PoiIconItem>) {
    icons.clear()
    icons.addAll(newPoiIcons)
    notifyDataSetChanged()
  }

  inner class PoiIconViewHolder(private val binding: IconRowBinding) :
      RecyclerView.ViewHolder(binding.root) {
    fun bind(poiIcon: PoiItem.PoiIconItem) {
      binding.apply {
        // The same white color tints rightIcon through a color filter and colors the label text,
        // so icon and label match.
        val icon = ContextCompat.getColor(root.context, android.R.color.white)
        rightIcon.setColorFilter(icon)
        label.setTextColor(icon)
        Glide.with(root.context)
            .load(poiIcon.localPath)
            .transform(TintTransformation(locationId))
            .into(rightIcon)
        label.text = poiIcon.label
        // leftIcon appears only on the selected icon. GONE removes it from the layout, so
        // unselected rows keep no space for it.
        leftIcon.visibility = if (poiIcon.isSelected) View.VISIBLE else View.GONE
      }
      binding.root.setOnClickListener {
        viewModel.onBottomMenuItemClicked(itineraryId, poiIcon)
      }
    }
  }
}
