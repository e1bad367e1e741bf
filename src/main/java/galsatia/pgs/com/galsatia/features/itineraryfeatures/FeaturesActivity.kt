/*
 * Shows the feature sections of one nested itinerary whose id arrives as an intent extra. onCreate
 * inflates the binding, registers observers on the view model, attaches the adapter and then asks
 * the view model to load; section lists go to the adapter, while errors become a toast and a log
 * entry.
 */
package galsatia.pgs.com.galsatia.features.itineraryfeatures

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import app.ui.binding.RecyclerBinding
import logging.AppLogger
import base.BaseActivity
import ui.FeaturesSectionsAdapter
import app.utils.EventObserver

class FeaturesActivity : BaseActivity() {
    companion object {
        private const val EXTRA_NESTED_ITINERARY_ID = "EXTRA_NESTED_ITINERARY_ID"
        fun start(context: Context, nestedItineraryId: Long) {
            val intent = Intent(context, FeaturesActivity::class.java)
            intent.putExtra(EXTRA_NESTED_ITINERARY_ID, nestedItineraryId)
            context.startActivity(intent)
        }
    }
    private lateinit var binding: RecyclerBinding
    private val viewModel: FeaturesViewModel by viewModels()
    private lateinit var featuresSectionsAdapter: FeaturesSectionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()
        featuresSectionsAdapter = FeaturesSectionsAdapter()
        binding.list.adapter = featuresSectionsAdapter
        // Without the extra the id falls back to 0, which is still passed to loadSections.
        val id = intent.getLongExtra(EXTRA_NESTED_ITINERARY_ID, 0)
        viewModel.loadSections(id)
    }

    private fun observeViewModel() {
        viewModel.getSections().observe(this) { sections ->
            featuresSectionsAdapter.submitSections(sections)
        }
        viewModel.getErrors().observe(
            this,
            EventObserver {
                // it.first is a string resource id and it.second the throwable, matching the pair
                // the view model emits.
                Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT)
                    .show()
                AppLogger.log(it.second)
            }
        )
    }
}
