/*
 * Shows messaging threads as RecyclerView rows, each with a title, a preview text on a tinted
 * bubble and an unread-count badge. setThreads replaces the whole backing list and redraws.
 * onCreateViewHolder inflates a row binding, and onBindViewHolder fills it from the list by
 * position. Tapping a row passes the thread's itinerary id and title to the shared view model.
 */
package app.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.db.MessageType
import app.hotel.MessagingThread
import app.res.AppColors
import app.ui.binding.TextRowBinding
import galsatia.pgs.com.galsatia.features.messages.MessagesViewModel

class MessageThreadAdapter(
    val messagesViewModel: MessagesViewModel
) : RecyclerView.Adapter<MessageThreadAdapter.ThreadViewHolder>() {
    private val threads = mutableListOf<MessagingThread>()

    inner class ThreadViewHolder(
        private val binding: TextRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindThread(thread: MessagingThread) = with(binding) {
            valueText.text = thread.title
            // Rows are recycled, so both branches must set the badge's visibility; a count of zero
            // or below hides it rather than showing 0.
            if (thread.unreadCount > 0) {
                messagingThreadBadge.visibility = View.VISIBLE
                messagingThreadBadge.text = thread.unreadCount.toString()
            } else {
                messagingThreadBadge.visibility = View.GONE
            }
            subtitleText.text = thread.text
            // mutate() gives this row its own drawable state, so tinting one bubble does not
            // recolor others sharing that background; SENT threads get sentBubble and every other
            // type defaultBubble.
            subtitleText.background.mutate().setTint(itemView.context.getColor(if (thread.type == MessageType.SENT) {
                AppColors.sentBubble
            } else {
                AppColors.defaultBubble
            }))

            with(itemView) {
                setOnClickListener {
                    openThread(thread, it)
                }
            }
        }

        private fun openThread(thread: MessagingThread, view: View) {
            messagesViewModel.observeItinerary(thread.itineraryId, thread.title)
        }
    }

    fun setThreads(data: List<MessagingThread>) {
        threads.clear()
        threads.addAll(data)
        // There is no diffing, so every visible row rebinds on each update.
        notifyDataSetChanged()
    }

    override fun getItemCount() = threads.size

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        holder.bindThread(threads[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ThreadViewHolder(TextRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
}
