/*
 * An Android screen that searches directories as the user types, lists the results and opens a
 * details screen for a picked item. onCreate wires the debounced text watcher, an adapter built on
 * the view model and the LiveData observers, then picks a background: a Glide load of the intent's
 * path, or else the image stream from itineraryHolder, whose subscription lives in
 * compositeDisposable until onDestroy. Typed text goes through a delayed Runnable on the main
 * handler into viewModel.search, and results, errors and selections come back through the
 * observers.
 */
package galsatia.features.directories.directory.view

import directory.adapter.DirectorySearchAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import directory.inject.SearchActivityBase
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.ui.binding.FormScreenBinding
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import logging.AppLogger
import rx.BaseObserver
import androidx.core.view.WindowCompat
import ui.TextWatcher2
import app.utils.EventObserver
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectorySearchViewModel

class DirectorySearchActivity : SearchActivityBase() {

    private lateinit var binding: FormScreenBinding
    private lateinit var compositeDisposable: CompositeDisposable
    private val viewModel by viewModels<DirectorySearchViewModel>()

    /**
     * Holds the last scheduled search so the next edit can cancel it before posting another.
     */
    private var pendingSearch: Runnable? = null
    private lateinit var searchResultsAdapter: DirectorySearchAdapter

    private val mainHandler = Handler(Looper.getMainLooper())

    // Debounces input: a search starts 1 s after the last edit of at least 3 characters
    private val textWatcher = object : TextWatcher2 {
        override fun afterTextChanged(s: Editable?) {
            // Below 3 characters the list is emptied and nothing is posted.
            if (s == null || s.length < 3) {
                searchResultsAdapter.clear()
                return
            }

            // The Editable is read when the Runnable runs, so the search uses whatever the field
            // holds then.
            pendingSearch = Runnable { search(s.toString()) }
            val delay = 1000L
            pendingSearch?.let { mainHandler.postDelayed(it, delay) }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // onTextChanged runs before afterTextChanged on each edit, so the earlier Runnable is
            // removed first; typing "abcd" quickly ends with one search for "abcd".
            pendingSearch?.let(mainHandler::removeCallbacks)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge; applyInsets then pads the container for the status and navigation
        // bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = FormScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsets()
        compositeDisposable = CompositeDisposable()
        binding.input.addTextChangedListener(textWatcher)

        searchResultsAdapter = DirectorySearchAdapter(viewModel)
        binding.list.adapter = searchResultsAdapter

        // Registered after searchResultsAdapter is assigned, since the results observer calls into
        // that lateinit field.
        observeViewModel()

        // filterLabel must be set before showBackground, which picks its branch on it.
        intent.getStringExtra(EXTRA_BACKGROUND_PATH)
            ?.let { path -> viewModel.filterLabel = path }

        showBackground()

        binding.input.requestFocus()

        binding.button.setOnClickListener(::onCloseClick)
    }

    override fun onDestroy() {
        binding.input.removeTextChangedListener(textWatcher)
        // Disposing ends the background subscription so onNext cannot reach binding after the
        // screen is gone.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun loadBackground() {
        // Built on the io scheduler and delivered on the main thread, because into(binding.image)
        // touches a view.
        itineraryHolder.getItineraryImage()
            .getBackgroundImage(true, this)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<Drawable>>() {
                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.image)
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription handle is added to compositeDisposable, which onDestroy
                    // calls dispose() on.
                    compositeDisposable.add(d)
                }
            })
    }

    private fun showBackground() {
        if (viewModel.filterLabel != null) {
            val imageLoader = Glide.with(this)
                .load(viewModel.filterLabel)
            imageLoader.into(binding.image)
        } else loadBackground()

        // Runs after either background branch.
        viewModel.loadDefaultDirectory()
    }

    private fun onCloseClick(view: View) {
        // The view model's search is cleared before the screen closes.
        viewModel.clearSearch()
        finish()
    }

    private fun applyInsets() {
        binding.container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.resultsLiveData.observe(this) { directories ->
            searchResultsAdapter.setDirectories(directories)
        }

        // getString takes a resource id, so group.first is shown as a toast while group.second is
        // logged.
        viewModel.errorLiveData.observe(
            this,
            EventObserver { group ->
                Toast.makeText(
                    this@DirectorySearchActivity,
                    getString(group.first),
                    Toast.LENGTH_SHORT
                ).show()

                AppLogger.logError(group.second)
            }
        )

        // A picked item opens DirectoryDetailsActivity; this screen stays on the back stack.
        viewModel.selectedItemLiveData.observe(
            this,
            EventObserver { item ->
                DirectoryDetailsActivity.launch(this, item, true)
            }
        )
    }

    private fun search(searchTerm: String) {
        // Guard so viewModel.search never gets fewer than 3 characters.
        if (searchTerm.length < 3) return

        AppLogger.log(activityClass, "SEARCH START! [$searchTerm]")
        viewModel.search(searchTerm)
    }

    companion object {
        private const val EXTRA_BACKGROUND_PATH = "extra_background_path"
        private val activityClass = DirectorySearchActivity::class.java

        /**
         * @param backgroundPath - background image path
         */
        fun start(context: Context, backgroundPath: String? = null) {
            val intent = Intent(context, DirectorySearchActivity::class.java)
            // The extra is written only when non-null; without it onCreate leaves filterLabel
            // unchanged and loadBackground is used instead, as long as filterLabel is still null.
            backgroundPath?.let { intent.putExtra(EXTRA_BACKGROUND_PATH, it); }
            context.startActivity(intent)
        }
    }
}
