/*
 * Fills a panel page from PanelFragmentBase. The view model's current item data feeds the text
 * list, and its video source data starts playback. refreshContent asks the view model for the
 * video, and observeData ties both streams to the view lifecycle, so they stop when the view is
 * destroyed.
 */
package galsatia.features.directories.directory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.binding.DirectoryVideoBinding
import directory.inject.PanelFragmentBase

/**
 * The page of a directory item with a video: the video from the item's file asset, started once its
 * path is known, over the item's text. It loads no thumbnail.
 */
class DirectoryFragment : PanelFragmentBase<DirectoryVideoBinding>() {
    companion object {
        fun newInstance(): DirectoryFragment {
            return DirectoryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded; the inflated binding root becomes the page.
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DirectoryVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override val thumbnailView: ImageView?
        get() = null

    override val contentContainer: View
        get() = binding.root

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The list shows the base's text adapter, attached only once the view exists.
        binding.list.adapter = textAdapter
    }

    override fun refreshContent() {
        viewModel.loadVideo()
    }

    override fun observeData() {
        viewModel.currentItemData.observe(viewLifecycleOwner) { data ->
            textAdapter.setData(data)
        }
        // Only the path is used; a null path leaves the video untouched.
        viewModel.videoSourceData.observe(viewLifecycleOwner) { (path, _) ->
            if (path != null) {
                binding.video.setVideoPath(path)
                // Each new path replaces the source and starts playback again.
                binding.video.start()
            }
        }
    }
}
