/*
 * Lists message threads from MessagesViewModel and routes the user to a thread's messages.
 * onCreate wires the view model's LiveData streams, attaches a MessageThreadAdapter and asks the
 * view model to load messages. Thread lists go to the adapter, while one-shot events open a
 * mismatch confirmation dialog, open MessagesActivity or go back. The launch extra set by start
 * decides whether a matched itinerary opens a new MessagesActivity or returns to the previous
 * screen.
 */
package galsatia.pgs.com.galsatia.features.messages.threads

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import events.FlightReminderEvent
import app.events.FlightUpdateEvent
import app.events.MessagingEvent
import app.events.NotificationEvent
import app.events.OverlayNotificationEvent
import events.SingleNotificationEvent
import app.messages.MessageThreadAdapter
import app.messages.MessagingActivityBase
import app.res.ResourceIdsPrimary
import app.utils.EventObserver
import app.ui.binding.RecyclerViewBinding
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesViewModel

class MessagingThreadsActivity : MessagingActivityBase() {
    lateinit var binding: RecyclerViewBinding
    private val viewModel: MessagesViewModel by viewModels()
    lateinit var adapter: MessageThreadAdapter

    companion object {
        private const val REBUILD_STACK_ON_SWITCH_TO_CURRENT = "REBUILD_STACK_ON_SWITCH_TO_CURRENT"

        /**
         * The extra is always written, so a caller that passes nothing gets the default false.
         */
        fun start(context: Context, rebuildStackOnSwitchToCurrent: Boolean = false) {
            val intent = Intent(context, MessagingThreadsActivity::class.java)
            intent.putExtra(REBUILD_STACK_ON_SWITCH_TO_CURRENT, rebuildStackOnSwitchToCurrent)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Observing before the adapter is assigned works because LiveData only delivers values
        // once the activity is started, after onCreate has returned.
        observeViewModel()

        adapter = MessageThreadAdapter(viewModel)
        binding.recyclerView.adapter = adapter

        viewModel.loadMessages()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including a return from MessagesActivity.
        viewModel.navigateWithDefaultLabel(
            ResourceIdsPrimary.threadsTitle,
            ResourceIdsPrimary.threadsLabel
        )
    }

    /**
     * Notification callbacks from the base class do nothing on this screen.
     */
    override fun onNotificationReceived(event: NotificationEvent) {}
    override fun onFlightReminderReceived(event: FlightReminderEvent) {}
    override fun onOverlayNotificationReceived(event: OverlayNotificationEvent) {}
    override fun onFlightUpdateNotificationReceived(event: FlightUpdateEvent) {}
    override fun onMessagingNotificationReceived(event: MessagingEvent) {}
    override fun onSingleNotificationReceived(event: SingleNotificationEvent) {}

    private fun observeViewModel() {
        viewModel.titleData.observe(this, { title: String? -> setTitle(title) })
        viewModel.messagesData.observe(
            this
        ) { messages ->
            adapter.setThreads(messages)
        }
        // The pair carries a date value and a first name, both handed to the confirmation dialog.
        viewModel.itineraryMismatchData.observe(this, EventObserver { pair: Pair<Long, String> ->
            showConfirmDialog(
                pair.first, pair.second
            )
        })
        viewModel.itineraryMatchData.observe(this, EventObserver { id: Long ->
            // Without a stack to rebuild, going back returns to the current thread
            if (intent.getBooleanExtra(REBUILD_STACK_ON_SWITCH_TO_CURRENT, false)) {
                MessagesActivity.launch(this, id)
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        })
        // Unlike itineraryMatchData, this event always opens MessagesActivity, whatever the launch
        // extra says.
        viewModel.dateData.observe(this, EventObserver { id: Long ->
            MessagesActivity.launch(this, id)
        })
    }

    /**
     * The dialog is shown here; confirming passes date to editMessage, and cancel only dismisses
     * it.
     */
    private fun showConfirmDialog(date: Long, firstName: String): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(String.format(getString(ResourceIdsPrimary.itineraryMismatchMessage), firstName))
        builder.setPositiveButton(getString(ResourceIdsPrimary.itineraryMismatchConfirm)) { _: DialogInterface?, _: Int ->
            viewModel.editMessage(
                date
            )
        }
        builder.setNegativeButton(getString(ResourceIdsPrimary.cancel)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        builder.create().show()
        return builder
    }
}
