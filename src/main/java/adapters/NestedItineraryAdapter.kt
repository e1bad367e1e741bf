/*
 * Shows one row per feature of a single nested itinerary, with the feature's name and its icon
 * loaded by Glide from iconPath. The feature list is filtered once, when the adapter is built, so
 * showAllFeatures has no effect afterwards.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.button.NestedItineraryListener
import app.itinerary.items.NestedItinerary
import app.ui.binding.LinearImageTextBinding
import com.bumptech.glide.Glide

/**
 * The features of a nested itinerary, an icon and a name a row: all of them when [showAllFeatures],
 * else only the main ones. A tap on a row opens the nested itinerary through [listener].
 */
class NestedItineraryAdapter(
    private val listener: NestedItineraryListener,
    private val nestedItinerary: NestedItinerary,
    showAllFeatures: Boolean
) : RecyclerView.Adapter<NestedItineraryAdapter.FeatureViewHolder>() {

    private val features = nestedItinerary.features.filter { showAllFeatures || it.isMain }

    class FeatureViewHolder(val binding: LinearImageTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureViewHolder(LinearImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = features.size

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) = with(holder.binding) {
        val feature = features[position]
        text.text = feature.name
        Glide.with(image).load(feature.iconPath).into(image)
        // Every row reports the same nestedItineraryId, whichever feature was tapped.
        root.setOnClickListener { listener.onNestedItineraryClicked(nestedItinerary.nestedItineraryId) }
    }
}
