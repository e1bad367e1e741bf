/*
 * Renders a flat list of chat messages and date labels in a RecyclerView. setMessages swaps in a
 * new list and an optional flight id, then redraws everything. getItemViewType maps each entry to
 * a flag, and onCreateViewHolder inflates a label layout for FLAG_LABEL and a card layout for
 * every other flag. MessageViewHolder.bind then casts the binding to match the item class. Message
 * cards are styled by direction, and their action button opens either flight details or a link,
 * depending on which ids and URLs are present.
 */
package galsatia.pgs.com.galsatia.features.messages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.db.MessageType
import app.res.AppBools
import app.res.AppColors
import app.res.ResourceDimens
import ui.setLinkedText
import galsatia.pgs.com.galsatia.components.webview.openUrl
import app.ui.binding.LabelBinding
import app.ui.binding.CardItemBinding
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.utils.TimeMath

class MessageListAdapter : RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {
    /**
     * Backing list, owned by the adapter and replaced only through setMessages.
     */
    private val items = ArrayList<MessagingItem>()
    /**
     * Only checked for null: a non-null value enables the flight button on messages that carry
     * their own flight id.
     */
    private var flightId: Long? = null

    companion object {
        private const val FLAG_SEPARATOR = 0
        private const val FLAG_SENT = 1
        private const val FLAG_RECEIVED = 2
        private const val FLAG_NOTIFICATION = 3
        private const val FLAG_LABEL = 4
    }

    /**
     * Separators, the only other MessagingItem subclass, get FLAG_LABEL; for example a RECEIVED
     * message yields 2 and a message with a null type yields 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        // Messages without a known type fall back to the default element layout
        return if (item is MessagingItem.MessageItem) {
            when (item.type) {
                MessageType.SENT -> FLAG_SENT
                MessageType.RECEIVED -> FLAG_RECEIVED
                MessageType.NOTIFICATION -> FLAG_NOTIFICATION
                else -> FLAG_SEPARATOR
            }
        } else FLAG_LABEL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding = if (viewType == FLAG_LABEL) {
            LabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        return MessageViewHolder(binding)
    }

    /**
     * Every branch below sets all four margins, the background and the button visibility, so a
     * recycled card never keeps styling or a click target from the item it showed before. Sent
     * cards get marginLarge on the left and 0 on the right, all others get the reverse, and both
     * get marginSmall at the bottom.
     */
    private fun bindItem(item: MessagingItem.MessageItem, binding: CardItemBinding, viewType: Int) {
        val resources = binding.card.resources

        binding.card.apply {
            // Sent messages are pushed to the right, all others to the left
            if (viewType == FLAG_SENT) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    resources.getDimensionPixelSize(ResourceDimens.marginLarge),
                    0,
                    0,
                    resources.getDimensionPixelSize(ResourceDimens.marginSmall)
                )
                setCardBackgroundColor(ContextCompat.getColor(context, AppColors.sentBackground))
            } else {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    0,
                    0,
                    resources.getDimensionPixelSize(ResourceDimens.marginLarge),
                    resources.getDimensionPixelSize(ResourceDimens.marginSmall)
                )
                setCardBackgroundColor(ContextCompat.getColor(context, AppColors.receivedBackground))
            }

            val context = context
            // The flight button takes priority over a link: a URL is only considered when the
            // adapter or the item lacks a flight id.
            if (flightId != null && item.flightId != null) {
                binding.messageButton.setOnClickListener {
                    openFlightDetails(item.flightId, context)
                }
                binding.messageButton.visibility = View.VISIBLE
            } else {
                val url = item.url
                if (url != null && !url.isBlank()) {
                    binding.messageButton.setOnClickListener {
                        openUrl(context, url)
                    }
                    binding.messageButton.visibility = View.VISIBLE
                } else {
                    binding.messageButton.visibility = View.GONE
                }
            }
        }

        // Cleared first because setLinkedText is skipped for null text, which would otherwise
        // leave the previous item's title on a recycled card.
        binding.titleText.text = ""
        item.text?.let { binding.titleText.setLinkedText(it) }
        binding.bodyText.text =
            TimeMath.printMediumTime(TimeMath.dateISOToDateTime(item.dateISO))
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(position, getItemViewType(position))
    }

    /**
     * Tablets open the flight list rather than the details screen, and the flight id is not passed
     * on.
     */
    private fun openFlightDetails(flightId: Long, context: Context) {
        if (context.resources.getBoolean(AppBools.isTablet)) {
            FlightsActivity.start(context)
        } else {
            FlightDetailsActivity.launch(context, flightId)
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, since no difference is computed between the old and
     * new lists.
     */
    fun setMessages(messagingItems: List<MessagingItem>, flightId: Long?) {
        this.flightId = flightId
        items.clear()
        items.addAll(messagingItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MessageViewHolder constructor(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The casts rely on getItemViewType: a MessageItem always gets a non-label flag and so a
         * CardItemBinding, while a Separator gets FLAG_LABEL and so a LabelBinding.
         */
        fun bind(position: Int, viewType: Int) {
            val item = items[position]

            if (item is MessagingItem.MessageItem) {
                bindItem(item, binding as CardItemBinding, viewType)
            } else if (item is MessagingItem.Separator) {
                val labelBinding = (binding as LabelBinding)
                labelBinding.label.text =
                    TimeMath.printFullDate(TimeMath.dateISOToDateTime(item.dateISO))
            }
        }
    }
}
