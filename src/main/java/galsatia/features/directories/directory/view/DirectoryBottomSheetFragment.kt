/*
 * Shows a directory item's details inside a bottom sheet. It inflates the list layout, puts the
 * inherited text adapter in the list and the button adapter in the menu, and has no thumbnail. A
 * sheet callback is added to the scroll view's behaviour in onViewCreated and removed in
 * onDestroyView. Observers show or hide the attachment menu, open documents on events, fill the
 * text adapter and load the title image into the icon.
 */
package galsatia.features.directories.directory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.basedocument.openDocument
import app.ui.binding.BottomMenuListBinding
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import directory.inject.DirectoryFragmentBase
import app.utils.EventObserver

class DirectoryBottomSheetFragment : DirectoryFragmentBase<BottomMenuListBinding>() {
    companion object {
        fun create(): DirectoryBottomSheetFragment {
            return DirectoryBottomSheetFragment()
        }
    }

    /**
     * Kept in a field so that the same instance added in onViewCreated can be removed in
     * onDestroyView.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Scroll the list back to the top once the sheet is collapsed
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                binding.list.scrollToPosition(0)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of super is ignored; the returned view always comes from this fragment's own
        // binding.
        super.onCreateView(inflater, container, savedInstanceState)

        _binding =
            BottomMenuListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Done before calling super so the callback is detached while the binding is still
        // readable.
        val behavior = BottomSheetBehavior.from(binding.scroll)
        behavior.removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroyView()
    }

    override val thumbnailView: ImageView?
        get() = null

    override val contentContainer: View
        get() = binding.header

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.list.adapter = textAdapter

        val behavior = BottomSheetBehavior.from(binding.scroll)
        behavior.addBottomSheetCallback(bottomSheetCallback)

        binding.menu.setupAdapter(directoryAdapter)
    }

    override fun refreshContent() {
        viewModel.loadItemChildren()
    }

    override fun observeData() {
        // An empty list hides the menu. Otherwise the buttons are replaced, the adapter is
        // refreshed, and sync is started again on each emission.
        viewModel.attachmentsData.observe(viewLifecycleOwner) { data ->
            if (data.isEmpty()) {
                binding.menu.visibility = View.GONE
            } else {
                binding.menu.visibility = View.VISIBLE
                directoryAdapter.buttons = data
                directoryAdapter.refresh()
                startDirectorySync()
            }
        }

        viewModel.openItemData.observe(
            viewLifecycleOwner,
            EventObserver { button ->
                button.openDocument(requireActivity())
            }
        )

        viewModel.currentItemData.observe(viewLifecycleOwner) { data ->
            textAdapter.setData(data)
        }

        // The title data is treated as an image source and loaded by Glide into the header icon.
        viewModel.titleData.observe(viewLifecycleOwner) {
            Glide.with(this)
                .load(it)
                .into(binding.icon)
        }
    }
}
