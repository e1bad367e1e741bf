/*
 * Shows an itinerary's days as RecyclerView rows. setDays replaces the whole list and the
 * hide-days flag together and redraws every row, and each row binds one day's label, name and
 * thumbnail, passing a tap to SummaryViewModel.selectDay.
 */
package app.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.itinerary.daily.ItineraryDay
import app.ui.binding.ItemRowBinding
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.summary.SummaryViewModel

/**
 * The summary's list of days; tapping a day asks the view model to open it.
 */
class DaysAdapter(private val viewModel: SummaryViewModel) : RecyclerView.Adapter<DaysAdapter.DayViewHolder>() {

    private var days: List<ItineraryDay> = emptyList()
    private var hideDays = false

    fun setDays(days: List<ItineraryDay>, hideDays: Boolean) {
        this.days = days
        this.hideDays = hideDays
        // Every row is redrawn because the list is swapped wholesale, with no diff against the old
        // one.
        notifyDataSetChanged()
    }

    override fun getItemCount() = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayViewHolder(ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) = holder.bind(days[position])

    inner class DayViewHolder(private val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(day: ItineraryDay) {
            // Itineraries that hide their days show only the headlines.
            binding.title.text = day.dayText
            // The isVisible setter uses GONE rather than INVISIBLE, so a hidden title takes no
            // space and the subtitle moves up.
            binding.title.isVisible = !hideDays
            binding.subtitle.text = day.name
            // into() on a recycled row's view replaces that view's earlier Glide request, so a
            // fast scroll does not show an old day's image.
            Glide.with(binding.icon).load(day.thumbnail?.localPath).into(binding.icon)
            // hideDays is read from the adapter when the tap happens, so it reflects the latest
            // setDays, while day is the one bound here.
            binding.root.setOnClickListener { viewModel.selectDay(day, hideDays) }
        }
    }
}
