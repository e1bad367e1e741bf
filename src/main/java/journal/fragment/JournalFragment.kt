/*
 * Shows one day of an itinerary's journal as a scrolling list over a background image, and lets
 * the user add, edit, delete, share, move and attach photos to notes. onCreateView reads the day
 * index and day item from the arguments. onViewCreated builds the header, list, background and day
 * observers, and observeViewModel turns view-model events into dialogs, saves and adapter resets.
 * The shouldRefresh flag ties onPause, onResume and the editor result together to decide when
 * onResume scrolls to the newest entry. Background-image subscriptions are collected in
 * compositeDisposable, which is created with each view and disposed in onDestroyView.
 */
package journal.fragment

import journal.PhotoPickerFragment
import adapter.JournalAdapter
import injection.AnalyticsLogger.Event
import injection.AnalyticsLogger.Param
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.JournalDayBinding
import dev.chrisbanes.insetter.applyInsetter
import app.utils.EventObserver
import logging.AppLogger
import app.journal.model.DayItem
import app.journal.model.JournalItem
import rx.ImageTarget
import app.share.ShareHelper
import imaging.OverlayTransformation
import imaging.BackgroundTransformation
import ui.hideKeyboard
import validation.LengthValidator
import base.BaseActivity
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView

/**
 * Overrides PhotoPickerFragment hooks (setLoading, onImageSaved, observeViewModel,
 * removeObservers) and calls the shared viewModel for all data and persistence.
 */
class JournalFragment : PhotoPickerFragment() {

    /**
     * Assigned in onCreateView by casting the host activity to BaseActivity, so hosting this
     * fragment in any other activity throws a ClassCastException.
     */
    lateinit var itineraryHolder: ItineraryHolder

    private var _binding: JournalDayBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView, which clears _binding; touching it
     * outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Key into the view model's per-day maps; stays 0 when the arguments lack the day keys.
     */
    private var dayPosition = 0
    private var dayItem: DayItem? = null

    // Becomes true once the first upward scroll has been reported.
    private var canAutoScroll = false
    /**
     * Starts true, is cleared by onPause and onEditorResult, and is set again at the end of
     * onResume after its check; since every later onResume follows an onPause, only the first
     * resume of an instance scrolls to the bottom.
     */
    private var shouldRefresh = true
    private var journalAdapter: JournalAdapter? = null


    /**
     * Lateinit because it is recreated for every view in onCreateView, after the previous one was
     * disposed in onDestroyView.
     */
    private lateinit var compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = JournalDayBinding.inflate(inflater, container, false)
        itineraryHolder = (requireActivity() as BaseActivity).itineraryHolder
        // Arguments are normally built by createArgs or newInstance; a missing
        // ARG_HAS_PARTICIPANTS is read as true.
        arguments?.let { args ->
            viewModel.setHasParticipants(args.getBoolean("ARG_HAS_PARTICIPANTS", true))
            // Both keys are required together; if either is absent, dayPosition stays 0 and
            // dayItem stays null, so setupHeader leaves the header texts unset.
            if (args.containsKey("ARG_DAILY_POSITION") && args.containsKey("ARG_DAY_ITEM")) {
                dayPosition = args.getInt("ARG_DAILY_POSITION")
                // API 33 and later use the typed getSerializable; older versions use the untyped
                // call with a safe cast, so a value of another type becomes null instead of
                // throwing.
                val dayItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable("ARG_DAY_ITEM", DayItem::class.java)
                } else {
                    arguments?.getSerializable("ARG_DAY_ITEM") as? DayItem
                }
                dayItem?.let {
                    // Caches the item under its position so onResume can read the arrow mode back
                    // from the view model.
                    viewModel.dayItemsByIndex.put(dayPosition, it)
                }
                this.dayItem = dayItem
            }
        }
        // An itineraryId of -1 is treated as unset, and the fragment fails fast rather than
        // building a view with no itinerary.
        if (viewModel.itineraryId == -1L) {
            throw IllegalStateException("itineraryId is required")
        }
        compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing before the binding is cleared stops pending background loads from delivering
        // into an ImageView that is about to be released.
        compositeDisposable.dispose()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * fragment is created, as the Activity Result API requires.
     */
    private val editorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onEditorResult(it)
    }

    /**
     * Only RESULT_OK reloads the day; a cancelled editor just clears shouldRefresh.
     */
    private fun onEditorResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> viewModel.refreshOrLoad(dayPosition)
        }
        shouldRefresh = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header and recycler are configured first, then setupBackgroundAndList attaches the
        // adapter, and observeDays runs last so its callbacks find an adapter to fill.
        setupHeader()
        setupRecycler()
        setupBackgroundAndList()
        observeDays()
    }

    override fun onResume() {
        super.onResume()
        // When the map has any entry, the !! requires one at dayPosition, otherwise onResume
        // throws.
        if (viewModel.dayItemsByIndex.size > 0) {
            val item = viewModel.dayItemsByIndex.get(dayPosition)!!
            binding.dayIndicator.setArrowMode(item.arrowMode)
        }
        if (shouldRefresh) {
            scrollToBottom()
        }
        shouldRefresh = true
    }

    override fun onPause() {
        super.onPause()
        shouldRefresh = false
    }

    private fun setupBackgroundAndList() {
        // Logs a non-fatal exception tagged with the day number instead of loading images into a
        // detached fragment.
        if (!isAdded) {
            AppLogger.logException(
                Exception("day#" + viewModel.getDayNumberForIndex(dayPosition) + "|Fragment not added")
            )
            return
        }
        // A day-specific image takes priority; without one, the itinerary-wide background from
        // loadBackground is used.
        val backgroundUrl = viewModel.getDayImageUrl(dayPosition)
        if (backgroundUrl != null) {
            // Caches both the source and the transformed result on disk, and applies
            // BackgroundTransformation and then OverlayTransformation.
            val options = RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(BackgroundTransformation, OverlayTransformation)
            Glide.with(this).load(backgroundUrl).apply(options).into(binding.journalFragmentBackgroundImage)
        } else {
            loadBackground(binding.journalFragmentBackgroundImage)
        }
        // A new adapter is made for each view and reads from the same view model, so its contents
        // come from the observers rather than from saved state.
        journalAdapter = JournalAdapter(viewModel)
        binding.journalFragmentRecyclerView.adapter = journalAdapter
    }

    private fun loadBackground(view: ImageView) {
        // The image is fetched on the io scheduler and delivered on the main thread, and
        // onSubscribe registers the subscription so onDestroyView can cancel it.
        itineraryHolder.getItineraryImage().getBackgroundImage(true, requireActivity())
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ImageTarget() {
                override fun showDrawable(fileDrawableRequestBuilder: RequestBuilder<*>) {
                    fileDrawableRequestBuilder.into(view)
                }

                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    private fun setupHeader() {
        binding.dayIndicator.apply {
            // With a null dayItem, the date, day number and arrow mode are skipped, but the arrow
            // click listeners are still installed.
            dayItem?.let {
                this.setDateText(it.dateText)
                this.setDayText(resources.getString(R.string.journal_day_number, it.dayNumber))
                this.setArrowMode(it.arrowMode)
            }
            // Left arrow hides the add-note area and right arrow shows it, both through the view
            // model rather than directly on views.
            this.setLeftArrowClickListener {
                viewModel.setAddNoteVisible(false)
            }
            this.setRightArrowClickListener {
                viewModel.setAddNoteVisible(true)
            }
        }
    }

    private fun setupRecycler() {
        binding.apply {
            swipeRefresh.apply {
                setOnRefreshListener {
                    onRefresh()
                }
                setColorSchemeResources(R.color.journal_refresh_indicator)
            }

            journalFragmentRecyclerView.apply {
                setHasFixedSize(true)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only upward scrolls (negative dy) count, and because nothing here resets
                        // the flag, the analytics event fires at most once per fragment instance.
                        if (!canAutoScroll && dy < 0) {
                            (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
                                Event.JOURNAL_SCROLL, Param.DAY_NUMBER to dayItem?.dayNumber.toString())
                            canAutoScroll = true
                        }
                    }
                })
            }

            frameLayout.applyInsetter {
                type(false, false, true) {
                    padding()
                }
            }

            journalFragmentRecyclerView.applyInsetter {
                type(true, true) {
                    padding()
                }
            }
        }
    }

    private fun observeDays() {
        // The per-day LiveData is looked up only after daysLoadedLive fires; the !! requires an
        // entry at dayPosition whenever the map is non-empty.
        viewModel.daysLoadedLive.observe(viewLifecycleOwner) {
            if (viewModel.dayJournalsByIndex.size > 0) {
                val live = viewModel.dayJournalsByIndex[dayPosition]!!
                live.observe(viewLifecycleOwner) { list ->
                    updateAdapter(list!!)
                    updatePhotobook(list)
                }
            }
        }
        viewModel.isLoadingLive.observe(viewLifecycleOwner) {
            // The swipe indicator mirrors the view model's loading state, so a pull-to-refresh
            // spinner stops when loading ends.
            binding.swipeRefresh.isRefreshing = it!!
        }
    }

    /**
     * Keeps the user's reading position: the list auto-scrolls only when the last visible row was
     * within the final two positions, when fewer than two items exist, when nothing is visible, or
     * when the layout manager is not a LinearLayoutManager.
     */
    private fun updateAdapter(list: List<JournalItem?>) {
        val layoutManager = binding.journalFragmentRecyclerView.layoutManager as? LinearLayoutManager
        var shouldScroll = true
        if (layoutManager != null) {
            // Measured before submitItems, so the decision reflects the list as it was shown
            // before the update. For example, itemCount 10 with last visible 5 gives 8 > 5, so there
            // is no scroll; last visible 8 gives 8 > 8 false, so it scrolls.
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (layoutManager.itemCount >= 2 && lastVisible != RecyclerView.NO_POSITION
                && (layoutManager.itemCount - 2) > lastVisible
            ) {
                shouldScroll = false
            }
        }
        journalAdapter?.submitItems(list)
        if (shouldScroll) {
            scrollToBottom()
        }
    }

    private fun updatePhotobook(list: List<JournalItem?>) {
        // The photobook image is shown only when the itinerary has a photo, this day has no
        // entries and the day item has a photobook path; in every other case it is hidden.
        val itinerary = viewModel.daysDataLive.value?.itinerary
        val image = itinerary?.photo
        val photoPath = dayItem?.photobookImagePath
        binding.photobookImage.isVisible = if (image != null && list.isEmpty() && photoPath != null) {
            Glide.with(this).load(photoPath).into(binding.photobookImage)
            true
        } else {
            false
        }
    }

    private fun onAddNoteMode(mode: AddNoteView.PhotoBtnMode) {
        when (mode) {
            // Removing the photo just clears the adapter's path; every other mode logs analytics
            // and asks the user for a photo source.
            AddNoteView.PhotoBtnMode.MODE_PHOTO_REMOVE -> journalAdapter!!.photoPath = null
            else -> {
                (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
                    Event.JOURNAL_ADD_PHOTO)
                AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.journal_add_photo_title))
                    .setItems(R.array.journal_photo_options) { di: DialogInterface, i: Int ->
                        onPhotoDialogClick(
                            di, i
                        )
                    }
                    .show()
            }
        }
    }

    private fun onPhotoDialogClick(di: DialogInterface, which: Int) {
        // Index 0 of the options array opens the camera, and any other index opens the gallery.
        when (which) {
            0 -> {
                launchCamera(requireActivity())
            }
            else -> launchGallery()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (journalAdapter != null) {
            val journalAdapter = journalAdapter
            // Stores the unsaved note text under JOURNAL_ADD_TEXT so it can be carried across
            // recreation.
            outState.putString("JOURNAL_ADD_TEXT", journalAdapter!!.addText)
        }
    }

    private fun saveNewJournal(title: String?, text: String?) {
        // The validator returns null when the title and text pass, and a message otherwise, which
        // is shown as a toast without saving.
        val premsg = LengthValidator.validate(requireContext(), title, text)
        if (premsg == null) {
            (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
                Event.JOURNAL_SAVE_NEW, Param.DAY_NUMBER to dayItem?.dayNumber.toString())
            journalAdapter!!.setInteractionEnabled(true)
            viewModel.saveNote(dayPosition, title, text)
        } else {
            Toast.makeText(requireContext(), premsg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        journalAdapter?.setInteractionEnabled(isLoading)
    }

    /**
     * After a photo is captured or picked, the adapter shows it and the list scrolls to the
     * add-note row at the end.
     */
    override fun onImageSaved(photoPath: String) {
        journalAdapter?.photoPath = photoPath
        scrollToBottom()
    }

    private fun trackEvent(action: Event) {
        (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
            action, Param.DAY_NUMBER to dayItem?.dayNumber.toString())
    }

    private fun shareJournal(journalItem: JournalItem) {
        (requireActivity() as BaseActivity).firebaseManager.logEvent(
            R.string.analytics_journal_share_category,
            R.string.analytics_journal_share_action,
            { it?.destination }
        )
        // Entries without an image path, whether null or empty, are shared as text only; otherwise
        // the path is parsed as a Uri and shared as an image with the note text.
        if (journalItem.imagePath.isNullOrEmpty()) {
            ShareHelper.shareText(requireActivity(), journalItem.noteText)
            return
        }
        val uri = Uri.parse(journalItem.imagePath)
        ShareHelper.shareImage(requireActivity(), journalItem.noteText, uri)
    }

    /**
     * Targets the last adapter position; for example, 7 items scroll to position 6.
     */
    private fun scrollToBottom() {
        journalAdapter?.let {
            val last = it.itemCount
            binding.journalFragmentRecyclerView.smoothScrollToPosition(last - 1)
        }
    }

    private fun showItemDialog(position: Int, item: JournalItem) {
        // The option order in journal_item_options must match the indexes handled in
        // onItemOptionClick.
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.journal_item_options_title))
            .setItems(R.array.journal_item_options) { di: DialogInterface, i: Int ->
                onItemOptionClick(position, item, di, i)
            }
            .show()
    }

    private fun onRefresh() {
        viewModel.refreshOrLoad(dayPosition)
        (requireActivity() as BaseActivity).firebaseManager.logEvent(
            R.string.analytics_journal_refresh_category,
            R.string.analytics_journal_refresh_action,
            { it?.destination }
        )
    }

    private fun onItemOptionClick(position: Int, journalItem: JournalItem, di: DialogInterface, which: Int) {
        // 0 deletes, 1 shares, 2 opens the editor and 3 starts a move; any other index does
        // nothing.
        when (which) {
            0 -> {
                trackEvent(Event.JOURNAL_REMOVE)
                viewModel.deleteJournal(position, journalItem)
            }
            1 -> {
                trackEvent(Event.JOURNAL_SHARE)
                shareJournal(journalItem)
            }
            2 -> {
                trackEvent(Event.JOURNAL_EDIT)
                openEditor(journalItem.uuid)
            }
            3 -> {
                trackEvent(Event.JOURNAL_MOVE)
                viewModel.findPreviousNextMove(journalItem, dayPosition)
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Every stream here is observed with viewLifecycleOwner, so the observers detach when the
        // view is destroyed.
        viewModel.photoBtnModeLive.observe(viewLifecycleOwner, EventObserver { mode ->
            onAddNoteMode(mode)
        })
        viewModel.titleUpdates.observe(viewLifecycleOwner, EventObserver { pair ->
            saveNewJournal(pair.first, pair.second)
        })
        viewModel.itemMovedLive.observe(viewLifecycleOwner, EventObserver { pair ->
            showItemDialog(pair.first, pair.second)
        })
        viewModel.journalDeletedLive.observe(viewLifecycleOwner, EventObserver {
            // Updates the adapter's selection before reloading, so the reload renders with the new
            // selection.
            journalAdapter!!.setSelectedIndex(it)
            viewModel.refreshOrLoad()
        })
        // After a save, the adapter's photo, note and interaction state are reset before
        // reloading; the keyboard is hidden only while a view exists.
        viewModel.createdJournalLive.observe(viewLifecycleOwner, EventObserver { journal ->
            if (journalAdapter != null) {
                val adapter = journalAdapter
                adapter?.photoPath = null
                adapter?.clearNote()
                adapter?.setInteractionEnabled(false)
                adapter?.setJournalItem(journal)
            }
            viewModel.refreshOrLoad()
            view?.let {
                hideKeyboard()
            }
        })
    }

    override fun removeObservers() {
        super.removeObservers()
        // Removes the same five streams that observeViewModel registers, keeping the two methods
        // symmetric.
        viewModel.photoBtnModeLive.removeObservers(viewLifecycleOwner)
        viewModel.titleUpdates.removeObservers(viewLifecycleOwner)
        viewModel.itemMovedLive.removeObservers(viewLifecycleOwner)
        viewModel.journalDeletedLive.removeObservers(viewLifecycleOwner)
        viewModel.createdJournalLive.removeObservers(viewLifecycleOwner)
    }

    private fun openEditor(uuid: String?) {
        // Passes the day index, the entry uuid and the day image URL; the result comes back
        // through editorLauncher to onEditorResult.
        val intent = AddOrEditJournalActivity.newIntent(
            requireContext(),
            dayPosition,
            uuid,
            viewModel.getDayImageUrl(dayPosition)
        )
        editorLauncher.launch(intent)
    }

    companion object {

        private val TAG = JournalFragment::class.java.getSimpleName()

        /**
         * Builds the base bundle shared by newInstance, holding the itinerary id and the
         * participants flag.
         */
        fun createArgs(itineraryId: Long, hasParticipants: Boolean): Bundle {
            val args = Bundle()
            args.putLong("ARG_ITINERARY_ID", itineraryId)
            args.putBoolean("ARG_HAS_PARTICIPANTS", hasParticipants)
            return args
        }

        /**
         * dayCount is stored as ARG_DAILY_POSITION and becomes dayPosition in onCreateView, and
         * dayItem must be Serializable to fit in the arguments.
         */
        fun newInstance(
            itineraryId: Long,
            dayCount: Int,
            dayItem: DayItem,
            hasParticipants: Boolean,
        ): JournalFragment {
            val fragment = JournalFragment()
            val args = createArgs(itineraryId, hasParticipants)
            args.putSerializable(
                "ARG_DAY_ITEM",
                dayItem
            )
            args.putInt("ARG_DAILY_POSITION", dayCount)
            fragment.arguments = args
            return fragment
        }
    }
}
