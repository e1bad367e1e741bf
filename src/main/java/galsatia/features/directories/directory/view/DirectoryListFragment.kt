/*
 * Shows a directory item's details in a recycler layout with a background image. It inflates the
 * binding, attaches the inherited text adapter to the recycler and the button adapter to the menu,
 * and returns a real thumbnail view, unlike the bottom sheet variant. Its observers control the
 * attachment menu's visibility, open documents, fill the text content and load the title image.
 */
package galsatia.features.directories.directory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.basedocument.openDocument
import app.ui.binding.BottomMenuRecyclerBinding
import com.bumptech.glide.Glide
import directory.inject.ListFragmentBase
import app.utils.EventObserver

class DirectoryListFragment : ListFragmentBase<BottomMenuRecyclerBinding>() {
    companion object {
        fun create(): DirectoryListFragment {
            return DirectoryListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding =
            BottomMenuRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override val thumbnailView: ImageView
        get() = binding.directoryItemBackground

    override val contentContainer: View
        get() = binding.header

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.recycler.adapter = textAdapter
        binding.menu.setupAdapter(directoryAdapter)
    }

    override fun refreshContent() {
        viewModel.loadItemChildren()
    }

    override fun observeData() {

        // An empty list hides the menu. Otherwise the buttons are replaced and refreshed, and sync
        // is restarted.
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

        // This is the same view returned by thumbnailView, so whichever image load finishes last
        // is the one shown.
        viewModel.titleData.observe(viewLifecycleOwner) {
            Glide.with(this)
                .load(it)
                .into(binding.directoryItemBackground)
        }
    }
}
