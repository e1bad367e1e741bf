/*
 * Lists points of interest as text cards in a RecyclerView. setItems swaps in a whole new list,
 * and each card passes its item to PoiListViewModel.onPoiClicked when tapped. Icons are tinted
 * through a TintTransformation built from the adapter's locationId.
 */
package app.poi

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.TintTransformation
import app.ui.binding.TextCardBinding
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.poilist.PoiListViewModel

class PoiListAdapter(
  private val viewModel: PoiListViewModel,
  private val locationId: Long
) : RecyclerView.Adapter<PoiListAdapter.PoiViewHolder>() {
  private val items = mutableListOf<PoiListItem>()

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder =
      PoiViewHolder(TextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun onBindViewHolder(holder: PoiViewHolder, position: Int) = holder.bind(items[position])

  @SuppressLint("NotifyDataSetChanged")
  fun setItems(poiList: List<PoiListItem>) {
    items.clear()
    items.addAll(poiList)
    notifyDataSetChanged()
  }

  inner class PoiViewHolder(private val binding: TextCardBinding) :
      RecyclerView.ViewHolder(binding.root) {
    fun bind(poi: PoiListItem) {
      binding.apply {
        footerText.text = poi.title
        // titleText shows the description, not the title; footerText carries the title.
        titleText.text = poi.description
        // A description of only whitespace counts as blank, so the view is hidden and takes no
        // space.
        titleText.visibility = if (!poi.description.isBlank()) View.VISIBLE else View.GONE
        Glide.with(itemView)
            .load(poi.iconPath)
            .transform(TintTransformation(locationId))
            .into(iconView)
        // Shows the preformatted distance string rather than the raw distance value.
        subtitleText.text = poi.distanceBasedOnUnit
      }
      itemView.setOnClickListener {
        viewModel.onPoiClicked(poi)
      }
    }
  }
}
