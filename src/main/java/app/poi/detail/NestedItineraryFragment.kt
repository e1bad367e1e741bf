/*
 * Shows the LocationItem passed in the arguments under NESTED_ITINERARY_ARGS. Name, description
 * and feature names share one text view, and the first image is loaded with Glide. A host may set
 * a listener that hears touches on that text.
 */
package app.poi.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.itinerary.items.MapItem.LocationItem
import app.ui.binding.LinearScrollImageBinding
import com.bumptech.glide.Glide

/**
 * The map's detail page of a location: its name and, for a nested itinerary, its description,
 * first image and features.
 */
class NestedItineraryFragment : Fragment() {

    /**
     * This is a plain field, so a recreated fragment has no listener until setOnItemClick is
     * called again.
     */
    private var onItemClick: ((View) -> Unit)? = null

    fun setOnItemClick(listener: (View) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LinearScrollImageBinding.inflate(inflater, container, false)
        val item = arguments?.let { BundleCompat.getParcelable(it, "NESTED_ITINERARY_ARGS", LocationItem::class.java) }
        val nested = item?.nestedItinerary
        // Missing parts are dropped and the rest are joined by blank lines. The name Old Town with
        // no description and features A and B shows Old Town, a blank line, then A and B on
        // separate lines. With no features, the feature part is left out.
        binding.poiDetailDescription.text = listOfNotNull(
            item?.location?.name,
            nested?.fullDescription ?: nested?.shortDescription,
            nested?.features?.joinToString("\n") { it.name }?.takeIf { it.isNotEmpty() }
        ).joinToString("\n\n")
        val image = nested?.images?.firstOrNull()?.localPath
        // With no image or no local path, the view is hidden and Glide is not called.
        binding.poiDetailImage.visibility = if (image.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!image.isNullOrEmpty()) Glide.with(this).load(image).into(binding.poiDetailImage)
        // On ACTION_DOWN the listener receives the scroll view, not the text view. Returning false
        // leaves the touch to the text view's own handling.
        binding.poiDetailDescription.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) onItemClick?.invoke(binding.scrollView)
            view.performClick()
            false
        }
        return binding.root
    }
}
