/*
 * Base for directory detail screens. After the view is created it builds the text adapter over the
 * activity-scoped view model, lets the subclass attach its observers, loads the thumbnail or
 * background image and then asks the subclass to refresh content. Subclasses supply the binding
 * through _binding, the optional thumbnail view, the container that gets system-bar padding, and
 * the observe and refresh hooks. A refresh/search menu is tied to the view lifecycle, and which
 * item shows depends on whether the item is editable. Image subscriptions go into one composite,
 * which is cleared along with the binding when the view is destroyed.
 */
package galsatia.features.directories.directory.view

import directory.adapter.DirectoryDetailsAdapter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import button.ButtonAdapter
import com.bumptech.glide.RequestBuilder
import dev.chrisbanes.insetter.applyInsetter
import helpers.DialogHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import itinerary.ItemType
import itinerary.ItineraryButtons
import javax.inject.Inject
import rx.BaseObserver
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryDetailsViewModel

abstract class BaseDirectoryFragment<VB : ViewBinding> : Fragment(), MenuProvider {
    @Inject
    lateinit var itineraryHolder: ItineraryHolder

    lateinit var textAdapter: DirectoryDetailsAdapter

    @Inject
    lateinit var downloadTaskManager: ItineraryTaskManager

    /**
     * activityViewModels gives every fragment of the same activity this one instance, so item
     * state is shared between them.
     */
    val viewModel: DirectoryDetailsViewModel by activityViewModels()
    var _binding: VB? = null
    /**
     * Throws if read before a subclass assigns _binding in onCreateView or after onDestroyView
     * sets it back to null.
     */
    val binding: VB
        get() = _binding!!
    /**
     * Starts with no buttons; subclasses fill it when attachment data arrives.
     */
    val directoryAdapter = ButtonAdapter(emptyList())
    /**
     * Holds only the thumbnail subscriptions; clear() disposes them but leaves the composite
     * usable for a recreated view.
     */
    private var disposables = CompositeDisposable()

    fun startDirectorySync() {
        ItineraryButtons.show(itineraryHolder, downloadTaskManager, ItemType.DIRECTORY, directoryAdapter)
    }

    abstract val thumbnailView: ImageView?

    abstract val contentContainer: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built before observeData because the subclass observers write into it.
        textAdapter = DirectoryDetailsAdapter(viewModel)
        observeData()
        // A subclass returning null here skips the direct image load but still reaches
        // refreshContent.
        setupThumbnail(thumbnailView)

        contentContainer.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }

        // Bound to viewLifecycleOwner and RESUMED, so the menu appears only while the view is
        // resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    abstract fun observeData()

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_refresh -> {
                DialogHelper.show(
                    requireActivity(),
                    getString(R.string.refresh_content_message)
                )
                // The title is passed as a lambda, so the view model reads itemTitle when it uses
                // it rather than now.
                viewModel.loadLabel(
                    R.string.refresh_title,
                    R.string.refresh_message,
                    { viewModel.itemTitle },
                    viewModel.currentItemId
                )
                return true
            }

            R.id.menu_item_search -> {
                DirectorySearchActivity.start(requireActivity(), viewModel.itemTitle)
                return true
            }
        }

        // Unhandled ids return false so other menu providers can still handle the selection.
        return false
    }

    override fun onDestroyView() {
        // Disposed before the binding is dropped so a late thumbnail result is not delivered into
        // the old view.
        disposables.clear()
        _binding = null
        super.onDestroyView()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_directory, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // Exactly one item is visible: refresh when editable, search otherwise.
        menu.findItem(R.id.menu_item_refresh).isVisible = viewModel.isEditable
        menu.findItem(R.id.menu_item_search).isVisible = !viewModel.isEditable
        super.onPrepareMenu(menu)
    }

    open fun setupThumbnail(thumbnailView: ImageView?) {
        // Expandable items load their background through the view model; others load straight into
        // the thumbnail view, if there is one.
        if (viewModel.isItemExpandable) {
            viewModel.loadBackgroundImage()
        } else {
            thumbnailView?.let {
                loadThumbnail(thumbnailView)
            }
        }
        refreshContent()
    }

    private fun loadThumbnail(thumbnailView: ImageView) {
        // Fetched on the IO scheduler and delivered on the main thread, because into() touches the
        // ImageView.
        itineraryHolder.getItineraryImage().getBackgroundImage(true, requireActivity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseObserver<RequestBuilder<Drawable>>() {
                    override fun onSubscribe(d: Disposable) {
                        // Registered so onDestroyView can cancel the load.
                        disposables.add(d)
                    }

                    override fun onNext(t: RequestBuilder<Drawable>) {
                        t.into(thumbnailView)
                    }
                })
    }

    abstract fun refreshContent()
}
