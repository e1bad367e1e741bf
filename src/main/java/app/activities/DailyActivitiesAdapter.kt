/*
 * Shows one day's activities in a RecyclerView whose first row is a header and whose other rows
 * are the activities. submitItems replaces the list and the trip indices, then redraws every row.
 * The header takes its date from the first activity and uses the trip indices to show or hide its
 * back and forward icons, whose clicks go to the view model. Activity rows load their image file
 * with Glide and pass a tapped item to the view model.
 */
package app.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.basedocument.DailyActivityItem
import com.bumptech.glide.Glide
import java.io.File
import app.ui.binding.ConstraintImageTextsBinding
import app.ui.binding.InfoRowBinding
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.model.DailyActivitiesListViewModel
import galsatia.pgs.com.galsatia.utils.TimeMath

class DailyActivitiesAdapter(
    private val viewModel: DailyActivitiesListViewModel,
) : RecyclerView.Adapter<DailyActivitiesAdapter.ActivityViewHolder>() {

    private val items = mutableListOf<DailyActivityItem>()
    /**
     * Both trip indices start at -1 until submitItems runs, and bindHeader compares them to decide
     * which icons to show.
     */
    private var tripStartIndex = -1
    private var tripEndIndex = -1
    private lateinit var headerBinding: InfoRowBinding
    private lateinit var itemBinding: ConstraintImageTextsBinding

    fun submitItems(
        newItems: List<DailyActivityItem>,
        startTripIndex: Int,
        endTripIndex: Int,
    ) {
        tripStartIndex = startTripIndex
        tripEndIndex = endTripIndex
        items.clear()
        items.addAll(newItems)
        // A full refresh is used because the header depends on the trip indices as well as on the
        // list, so any row may change.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                headerBinding = InfoRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                ActivityViewHolder(
                    headerBinding
                )
            }
            else -> {
                itemBinding =
                    ConstraintImageTextsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ActivityViewHolder(
                    itemBinding
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        if (position == 0) {
            holder.bindHeader(position)
        } else {
            // Positions are shifted by one for the header, so position 1 shows items[0] and
            // position n shows items[n - 1].
            holder.bindActivity(items[position - 1])
        }
    }

    /**
     * The extra row is the header, so an empty list still gives a count of 1 and only the header
     * is shown.
     */
    override fun getItemCount(): Int = items.size + 1

    inner class ActivityViewHolder(private val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindActivity(item: DailyActivityItem) {
            // The cast relies on onCreateViewHolder giving every non-header position a
            // ConstraintImageTextsBinding.
            val binding = binding as ConstraintImageTextsBinding
            binding.titleText.text = item.title
            binding.subtitleText.text = item.description
            if (item.hasImage) {
                Glide.with(binding.iconImage.context)
                    .load(File(item.imagePath))
                    .centerCrop()
                    .into(binding.iconImage)
            } else {
                // Clearing cancels any load started for an earlier item in this recycled view, so
                // its image does not appear on an item that has none.
                Glide.with(binding.iconImage.context).clear(binding.iconImage)
            }
            binding.root.setOnClickListener {
                viewModel.loadItem(item)
            }
        }

        fun bindHeader(position: Int) {
            val binding = binding as InfoRowBinding
            // The header date comes from items[0]; an empty list leaves the header without one.
            items.getOrNull(position)?.dateISO?.let { dateTime ->
                TimeMath.dateISOToDateTime(dateTime).also {
                    binding.futureIntentMenu.text = TimeMath.printDayOfWeek(it)
                    binding.categoryLabel.text = TimeMath.printLongDate(it)
                }
            }
            if (tripStartIndex == 0) {
                binding.firstIcon.visibility = View.INVISIBLE
            }
            // Example: start 0 and end 1 hide both icons. Start 2 and end 5 reach the branch below
            // and show both. Start 4 and end 5 hide the forward icon and leave the back icon as it
            // was.
            if (tripStartIndex == (tripEndIndex - 1)) {
                binding.secondIcon.visibility = View.INVISIBLE
            }
            if (tripStartIndex > 0 && tripStartIndex < (tripEndIndex - 1)) {
                binding.firstIcon.visibility = View.VISIBLE
                binding.secondIcon.visibility = View.VISIBLE
            }
            binding.firstIcon.setOnClickListener{
                viewModel.navigateBack()
            }
            binding.secondIcon.setOnClickListener{
                viewModel.navigateForward()
            }
        }
    }

    private companion object {
        const val VIEW_TYPE_HEADER = 1001
        const val VIEW_TYPE_ITEM = 1002
    }
}
