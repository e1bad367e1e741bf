/*
 * Binds a list of CarouselItinerary entries to TimerCardBinding cards. Each card shows a label, a
 * logo, a background image and, unless the itinerary hides its days, a running timer. The view
 * holder also pairs four of its views with transition names, which lets a caller animate a shared
 * element transition from the card.
 */
package button

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIdsPrimary
import app.ui.binding.TimerCardBinding
import com.bumptech.glide.Glide
import app.db.Itinerary
import itinerary.CarouselItinerary

class ItemAdapter(val list: List<CarouselItinerary>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val wheelBinding =
                TimerCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(wheelBinding)
    }

    override fun getItemCount(): Int = list.size

    /**
     * The position is used as the item id, so an id follows the slot rather than the itinerary.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class ItemViewHolder(val binding: TimerCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CarouselItinerary) {
            // For example, destination "Lisbon" with friendly name "Home" gives "Lisbon, Home",
            // while a blank friendly name gives only the destination.
            binding.label.text = item.itinerary.displayName(item.friendlyName)

            // Each image is cleared when its path is null, so a recycled card does not keep the
            // previous item's picture.
            item.logoPath?.let {
                Glide.with(binding.image)
                    .load(it)
                    .into(binding.image)
            } ?: Glide.with(binding.image).clear(binding.image)

            item.backgroundPath?.let {
                Glide.with(binding.icon)
                    .load(it)
                    .into(binding.icon)
            } ?: Glide.with(binding.icon).clear(binding.icon)

            // The timer is hidden or restarted on every bind, so each card's timer follows its
            // current itinerary.
            if (item.itinerary.shouldHideTimer()) {
                binding.itemTimer.visibility = View.GONE
            } else {
                binding.itemTimer.visibility = View.VISIBLE
                binding.itemTimer.startItineraryTimer(item.itinerary)
            }
        }

        // View and transition name pairs for a shared element transition
        fun createSharedElements(context: Context): Array<Pair<View, String>> {
            // The order is background, card, logo, label, and each transition name comes from a
            // string resource.
            return arrayOf(
                    Pair.create(binding.icon, context.getString(ResourceIdsPrimary.transitionBackground)),
                    Pair.create(binding.cardView, context.getString(ResourceIdsPrimary.transitionCard)),
                    Pair.create(binding.image, context.getString(ResourceIdsPrimary.transitionLogo)),
                    Pair.create(binding.label, context.getString(ResourceIdsPrimary.transitionLabel)))
        }
    }
}

/**
 * The card's label: the destination, followed by the client's friendly name when there is one.
 */
fun Itinerary.displayName(friendlyName: String?): String? =
    if (friendlyName.isNullOrBlank()) destination else listOfNotNull(destination, friendlyName).joinToString(", ")

/** Itineraries that hide their days show no timer on their card. */
fun Itinerary.shouldHideTimer(): Boolean = isHideDays
