/*
 * Flattens the sections into a single list of rows, each section followed by its features, and
 * shows every row as a plain TextView built in code, with titles in bold. submitSections replaces
 * all rows and redraws the whole list, and the view type tells titles from features by the row's
 * class.
 */
package ui

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.itinerary.FeaturesSection
import model.FeatureEntity

/**
 * The features of a nested itinerary, each section's title followed by its features' names.
 */
class FeaturesSectionsAdapter : RecyclerView.Adapter<FeaturesSectionsAdapter.RowHolder>() {

    /**
     * Holds only FeaturesSection and FeatureEntity objects, since submitSections drops every other
     * section and feature; getItemViewType and onBindViewHolder rely on that.
     */
    private val rows = mutableListOf<Any>()

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** Sections other than [FeaturesSection]s are left out. */
    fun submitSections(sections: List<Any>) {
        rows.clear()
        sections.filterIsInstance<FeaturesSection<*>>().forEach { section ->
            rows.add(section)
            rows.addAll(section.features.filterIsInstance<FeatureEntity>())
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is FeaturesSection<*>) TYPE_TITLE else TYPE_FEATURE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        // Converts 16 dp to pixels: a density of 2.0 gives 32 px at the sides and 16 px at top and
        // bottom, and toInt drops any fraction.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return RowHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding / 2, padding, padding / 2)
            if (viewType == TYPE_TITLE) setTypeface(typeface, Typeface.BOLD)
        })
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // The else branch sees only FeatureEntity rows, so the cast holds for every row
        // submitSections adds.
        holder.text.text = when (val row = rows[position]) {
            is FeaturesSection<*> -> row.title
            else -> (row as FeatureEntity).name
        }
    }

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_FEATURE = 1
    }
}
