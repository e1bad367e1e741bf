/*
 * Builds the POI list screen from two adapters, one for the list and one for the bottom menu's
 * category icons, both built on the view model and fed by its LiveData. The view model also sends
 * one-off events: a settings list to show in a dialog, a POI id to open on the map, and errors to
 * log and toast. The toolbar's settings action asks the view model to open the picker, and the
 * location or unit picked in the dialog goes back to the view model with the current itinerary id.
 */
package galsatia.pgs.com.galsatia.features.poilist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.documents.DistanceUnit
import app.poi.PoiIconAdapter
import app.poi.PoiListAdapter
import app.ui.binding.BottomMenuBinding
import app.utils.EventObserver
import base.BaseActivity
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.R
import helpers.ToolbarHelper
import logging.AppLogger

/**
 * The current itinerary's POIs, nearest first from the chosen location and in the chosen unit,
 * filtered by the categories of the bottom menu; the toolbar's action picks the location and the
 * unit, and a POI opens the map.
 */
class PoiListActivity : BaseActivity(), PoiListSettingsAdapter.OnSettingsItemClickListener {

    private val viewModel: PoiListViewModel by viewModels()
    private val itineraryId get() = itineraryHolder.getItineraryId()
    /**
     * One settings adapter lives as long as the screen; each dialog gets a new RecyclerView over
     * it, so it shows the items of the latest updateItems call.
     */
    private val settingsAdapter = PoiListSettingsAdapter(this)
    private var settingsDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BottomMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.includedBinding.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        binding.image.isVisible = false
        val pois = PoiListAdapter(viewModel, itineraryId)
        val icons = PoiIconAdapter(viewModel, itineraryId, itineraryId)
        binding.recyclerView.adapter = pois
        binding.bottomMenu.setupAdapter(icons)
        viewModel.getPoiListLiveDataState().observe(this) { pois.setItems(it) }
        viewModel.getSelectedIconLiveData().observe(this) { icons.setItems(it) }
        // Each event builds and shows a new dialog, and settingsDialog keeps only the newest,
        // which onLocationSelected dismisses.
        viewModel.getBottomMenuLiveData().observe(this, EventObserver {
            settingsAdapter.updateItems(it)
            val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); adapter = settingsAdapter }
            settingsDialog = AlertDialog.Builder(this).setView(list).show()
        })
        // The clicked POI's id: the map opens on it.
        viewModel.loading.observe(this, EventObserver { MapActivity.start(this, it) })
        viewModel.error.observe(this, EventObserver { (message, error) ->
            AppLogger.logException(error)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        })
        viewModel.loadTravelItinerary(itineraryId)
        viewModel.observeFilters()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The string resource id also serves as the menu item id, and onOptionsItemSelected
        // matches on it.
        menu.add(Menu.NONE, R.string.poi_list_settings, Menu.NONE, R.string.poi_list_settings)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.string.poi_list_settings -> true.also { viewModel.openLocationPicker() }
        // The Up button that ToolbarHelper turns on arrives as android.R.id.home.
        android.R.id.home -> true.also { navigateUp() }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onLocationSelected(id: Long) {
        viewModel.updateTripSelection(itineraryId, id)
        // Picking a location closes the dialog, while picking a unit leaves it open.
        settingsDialog?.dismiss()
    }

    override fun onDistanceUnitSelected(distanceUnit: DistanceUnit) = viewModel.updateUnit(itineraryId, distanceUnit)

    companion object {
        fun start(activity: Activity) = activity.startActivity(Intent(activity, PoiListActivity::class.java))
    }
}
