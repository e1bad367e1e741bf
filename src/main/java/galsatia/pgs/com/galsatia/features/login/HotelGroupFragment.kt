/*
 * Lists the hotel groups from the shared LoginViewModel in a spaced list, and offers a dialog
 * picker over the same data. onViewCreated attaches the adapter and the observers before calling
 * loadHotelGroups, so no result is missed. Each hotelGroups value is submitted to the adapter, and
 * one-shot errorUrl events open their URL unless it is blank. Three text views pass taps on to
 * onFirstOption, onSecondOption and onThirdOption. The first of these is hidden when
 * showFirstOption is off.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.login2.HotelAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.JournalListBinding
import app.gallery.ui.SpacingItemDecoration
import app.utils.EventObserver
import app.hotel.Hotel
import app.res.AppBools
import res.ResourceIdsSecond
import galsatia.pgs.com.galsatia.components.webview.openUrl

class HotelGroupFragment : Fragment() {

    private var _binding: JournalListBinding? = null
    private val binding get() = checkNotNull(_binding)

    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = JournalListBinding.inflate(layoutInflater, container, false)

        binding.subtitleText.setOnClickListener {
            showHotelGroupDialog()
        }

        binding.emptyText.run {
            if (resources.getBoolean(AppBools.showFirstOption)) {
                setOnClickListener { viewModel.onFirstOption() }
            } else {
                // INVISIBLE keeps the view's space in the layout, and no click listener is set.
                visibility = View.INVISIBLE
            }
        }
        binding.titleText.setOnClickListener { viewModel.onSecondOption() }
        binding.searchBar.label.setOnClickListener { viewModel.onThirdOption() }

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = HotelAdapter(viewModel)
        binding.itemList.adapter = adapter
        binding.itemList.addItemDecoration(
            SpacingItemDecoration(
                requireContext(),
                ResourceIdsSecond.listSpacing,
            )
        )

        viewModel.hotelGroups().observe(viewLifecycleOwner) { result ->
            adapter.submitList(result.hotels)
        }

        viewModel.errorUrl().observe(
            viewLifecycleOwner,
            EventObserver { url ->
                if (!url.isBlank()) {
                    openUrl(requireContext(), url)
                }
            }
        )

        viewModel.loadHotelGroups()
    }

    private fun showHotelGroupDialog() {
        // Reads the last value already delivered, so the tap does nothing until groups have
        // loaded.
        val hotels: List<Hotel> = viewModel.hotelGroups().value
            ?.hotels ?: return

        MaterialAlertDialogBuilder(
            requireContext(),
            galsatia.pgs.com.galsatia.R.style.AlertDialogStyle,
        ).setItems(
            hotels.map { it.label }.toTypedArray()
        ) { dialog, which ->
            val hotel = hotels.getOrNull(which) ?: return@setItems
            viewModel.selectHotelGroup(
                operatorCode = hotel.operatorCode,
                referenceCode = hotel.referenceCode,
                operatorType = hotel.type,
            )
            // The dialog is closed only after a valid selection has been passed on.
            dialog.dismiss()
        }.show()
    }
}
