/*
 * Runs a messaging screen that binds view-model LiveData to a message list, an input field and a
 * threads menu item, and sends input and notification events back to the view model. onCreate sets
 * up the views and edge-to-edge insets and creates the disposable container. It then starts
 * observing, attaches the adapter, and either edits the message whose id came in the intent or
 * starts messaging. The threads item exists only after onCreateOptionsMenu, so login and
 * unread-count updates that arrive earlier have no effect. Companion helpers start this screen,
 * some with MainActivity placed beneath it in the back stack.
 */
package galsatia.pgs.com.galsatia.features.messages

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.view.WindowCompat
import app.messages.di.MessagesActivityBase
import com.bumptech.glide.RequestBuilder
import app.ui.binding.SearchScreenBinding
import events.FlightReminderEvent
import app.events.FlightUpdateEvent
import app.events.MessagingEvent
import app.events.NotificationEvent
import app.events.OverlayNotificationEvent
import events.SingleNotificationEvent
import dev.chrisbanes.insetter.applyInsetter
import injection.AnalyticsLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.AppLogger
import rx.BaseObserver
import app.res.ResourceIdsFirst
import app.res.ResourceIdsFourth
import app.res.ResourceIdsPrimary
import screens.ScreenType
import helpers.ToolbarHelper
import ui.hideKeyboard
import app.utils.EventObserver
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.messages.threads.MessagingThreadsActivity

class MessagesActivity : MessagesActivityBase() {

    /**
     * Obtained through viewModels(), so the same instance is kept across configuration changes of
     * this activity.
     */
    private val viewModel: MessagesViewModel by viewModels()

    private lateinit var binding: SearchScreenBinding
    private lateinit var messagesAdapter: MessageListAdapter

    /**
     * Assigned in onCreateOptionsMenu; until then it is null and the observers that use it skip
     * their updates.
     */
    private var unreadMenuItem: MenuItem? = null

    /**
     * Builds the background image request on an io thread and loads it into inputField on the main
     * thread. The subscription goes into compositeDisposable, which must already be created.
     */
    private fun loadFileDrawables() {
        itineraryHolder.getItineraryImage().getBackgroundImage(true, this@MessagesActivity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<Drawable>>() {

                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.inputField)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    /**
     * Holds the image subscriptions made by loadFileDrawables.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    private fun setupViews() {
        setSupportActionBar(binding.headerPanel.toolbar)
        // Not null here because the toolbar was installed as the action bar on the line above.
        ToolbarHelper.setup(supportActionBar!!)

        // Applies window insets to the content container
        binding.bottomLayout.applyInsetter {
            type(true, true, true) {
                padding()
            }
        }
    }

    private fun observeViewModel() {
        // Each date emission runs startMessaging again, which reloads the image, sets the screen
        // and reloads everything.
        viewModel.dateData.observe(this) {
            startMessaging()
        }

        viewModel.titleData.observe(this) { title ->
            setTitle(title)
        }

        viewModel.itineraryItemsData.observe(this) { messageList ->
            messagesAdapter.setMessages(messageList.first, messageList.second)
            // Scrolls to the last item after each update. An empty list has nothing to scroll to
            // (a position of -1 would end the subscription with an error).
            binding.resultsList.adapter?.takeIf { it.itemCount > 0 }?.let { adapter ->
                binding.resultsList.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }

        // Only Gone hides the input row. Disabled and InProgress leave it visible, but only
        // Enabled turns on the send button.
        viewModel.inputStateData.observe(this) { inputState ->
            binding.pinListView.visibility =
                if (inputState is MessagesInputState.Gone) View.GONE else View.VISIBLE
            binding.clearIcon.isEnabled = inputState is MessagesInputState.Enabled
        }

        // setText fires the TextWatcher, so updateInputState runs again with this text.
        viewModel.inputTextData.observe(this) { inputText ->
            binding.messagesInput.setText(inputText)
        }

        viewModel.loggedInData.observe(this) { loggedIn ->
            unreadMenuItem?.isVisible = loggedIn
        }

        viewModel.unreadCountData.observe(this) { unreadCount ->
            unreadMenuItem?.actionView?.findViewById<TextView>(ResourceIdsFirst.unreadCount)?.let { unreadCountView ->
                unreadCountView.text = unreadCount.toString()
                // Counts below 1 hide the badge but keep its space. For example, 0 is invisible
                // and 3 shows "3".
                unreadCountView.visibility = if (unreadCount < 1) View.INVISIBLE else View.VISIBLE
            }
        }

        viewModel.errorData.observe(this, EventObserver { error ->
            Toast.makeText(this, getString(error.first ?: ResourceIdsPrimary.errorGeneric), Toast.LENGTH_SHORT).show()
            // The second value is optional and is logged only when present.
            error.second?.let {
                AppLogger.logError(it)
            }
        })
    }

    /**
     * Called from onCreate when no message id was passed, and again on every dateData emission.
     */
    private fun startMessaging() {
        loadFileDrawables()
        viewModel.setCurrentScreen(ScreenType.MESSAGING)
        viewModel.loadAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars; the insetter on bottomLayout adds the matching
        // padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = SearchScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()

        // Created before startMessaging below, because the image subscription is added to it.
        compositeDisposable = CompositeDisposable()
        observeViewModel()

        messagesAdapter = MessageListAdapter()
        binding.resultsList.adapter = messagesAdapter

        // The extra comes from createPendingIntent and opens that message for editing. The -1
        // default is never used, because hasExtra was checked first.
        if (intent.hasExtra("EXTRA_INTENT_ID")) {
            viewModel.editMessage(intent.getLongExtra("EXTRA_INTENT_ID", -1))
        } else {
            startMessaging()
        }

        binding.messagesInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.updateInputState(editable.toString())
            }
        })

        // clearIcon works as the send button: it logs the analytics event, sends the current text
        // and hides the keyboard.
        binding.clearIcon.setOnClickListener {
            firebaseManager.logEvent(AnalyticsLogger.Event.MESSAGING_SEND)
            viewModel.sendMessage(binding.messagesInput.text.toString())
            hideKeyboard()
        }

        // Removes every notification this app has posted, each time the screen is created.
        NotificationManagerCompat.from(this@MessagesActivity).cancelAll()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIdsFourth.messagesMenu, menu)

        // Hidden until loggedInData reports a logged-in user.
        val unreadMenu = menu.findItem(ResourceIdsFirst.actionThreads).apply {
            isVisible = false

            // The custom action view takes the clicks, so its button passes this menu item on to
            // onOptionsItemSelected.
            actionView?.findViewById<View>(ResourceIdsFirst.threadsButton)?.setOnClickListener {
                onOptionsItemSelected(this)
            }
        }

        unreadMenuItem = unreadMenu

        viewModel.observeScreen()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Flight, generic, overlay and single notifications mark notification messages read by id,
     * while messaging events mark a thread read.
     */
    override fun onFlightReminderReceived(event: FlightReminderEvent) {
        viewModel.markNotificationMessagesRead(event.payload.notificationId)
    }

    override fun onFlightUpdateNotificationReceived(event: FlightUpdateEvent) {
        viewModel.markNotificationMessagesRead(event.payload.notificationId)
    }

    override fun onMessagingNotificationReceived(event: MessagingEvent) {
        viewModel.markRead(event.threadId)
    }

    override fun onNotificationReceived(event: NotificationEvent) {
        viewModel.markNotificationMessagesRead(event.notificationId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden before any menu action, including ones passed to super.
        hideKeyboard()
        return when (item.itemId) {
            ResourceIdsFirst.actionThreads -> {
                MessagingThreadsActivity.start(this)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onOverlayNotificationReceived(event: OverlayNotificationEvent) {
        viewModel.markNotificationMessagesRead(event.notificationId)
    }

    /**
     * On every resume, resets the title and subtitle labels and clears the messages.
     */
    public override fun onResume() {
        super.onResume()
        viewModel.navigateWithDefaultLabel(ResourceIdsPrimary.messagesTitle, ResourceIdsPrimary.messagesSubtitle)
        viewModel.clearMessages()
    }

    override fun onSingleNotificationReceived(event: SingleNotificationEvent) {
        viewModel.markNotificationMessagesRead(event.payload.id)
    }

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, MessagesActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Only the MainActivity intent carries the id, so this screen takes the startMessaging
         * path, and Back returns to MainActivity.
         */
        fun launch(context: Context, intentId: Long) {
            TaskStackBuilder.create(context)
                .addNextIntent(
                    Intent(context, MainActivity::class.java)
                        .putExtra("EXTRA_INTENT_ID", intentId))
                .addNextIntent(Intent(context, MessagesActivity::class.java))
                .startActivities()
        }

        /**
         * Both intents carry the id, so this screen opens in edit mode. The id is also the request
         * code, and FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
         * same code. FLAG_IMMUTABLE is required on Android 12 and later.
         */
        fun createPendingIntent(context: Context, intentId: Long): PendingIntent? {
            return TaskStackBuilder.create(context)
                .addNextIntent(
                    Intent(context, MainActivity::class.java)
                        .putExtra("EXTRA_INTENT_ID", intentId))
                .addNextIntent(
                    Intent(context, MessagesActivity::class.java)
                        .putExtra("EXTRA_INTENT_ID", intentId))
                .getPendingIntent(
                    intentId.toInt(),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
