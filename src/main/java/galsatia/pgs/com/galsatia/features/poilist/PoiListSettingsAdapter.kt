/*
 * Shows a settings list for points of interest. updateItems rebuilds one flat list of items: a
 * title, a sort-distance row, one radio row per location and a distance-unit button bar, and then
 * redraws the whole list. Each item's viewType chooses a binding in onCreateViewHolder. The
 * holder's bind casts that binding back to the matching type, so the numbers in SettingsItem and
 * both when blocks must stay in step. Clicks go to the listener given in the constructor; the
 * adapter never changes its own item list on a click.
 */
package galsatia.pgs.com.galsatia.features.poilist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.documents.DistanceUnit
import app.poi.LocationData
import app.poi.SettingsData
import app.res.AppColors
import app.ui.binding.LinearWrapperBinding
import app.ui.binding.RadioButtonBinding
import app.ui.binding.ButtonBarBinding
import app.ui.binding.TextOnlyBinding
import app.ui.binding.TextRootBinding

internal class PoiListSettingsAdapter(private val onSettingsItemClickListener: OnSettingsItemClickListener) :
    RecyclerView.Adapter<PoiListSettingsAdapter.PoiListSettingsViewHolder>() {
    private val items = mutableListOf<SettingsItem>()

    interface OnSettingsItemClickListener{
        fun onLocationSelected(id: Long)
        fun onDistanceUnitSelected(distanceUnit: DistanceUnit)
    }

    /**
     * The viewType numbers 1 to 4 are the keys that onCreateViewHolder switches on. Title and
     * SortDistance carry no data and are not filled in by bind.
     */
    sealed class SettingsItem(val viewType: Int) {
        data object Title : SettingsItem(1)
        data object SortDistance : SettingsItem(2)
        data class LocationItem(val location: LocationData, val isChecked: Boolean) :
            SettingsItem(3)

        data class LengthUnit(val selectedDistanceUnit: DistanceUnit) : SettingsItem(4)
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PoiListSettingsViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // An unknown viewType falls back to LinearWrapperBinding. bind leaves such rows untouched,
        // because it only handles LocationItem and LengthUnit.
        val binding = when (viewType) {
            1 -> TextRootBinding.inflate(inflater, parent, false)
            2 -> TextOnlyBinding.inflate(inflater, parent, false)
            3 -> RadioButtonBinding.inflate(inflater, parent, false)
            4 -> ButtonBarBinding.inflate(inflater, parent, false)
            else -> LinearWrapperBinding.inflate(inflater, parent, false)
        }
        return PoiListSettingsViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PoiListSettingsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class PoiListSettingsViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingsItem) {
            when (item) {
                is SettingsItem.LocationItem -> {
                    // The cast depends on viewType 3 having inflated RadioButtonBinding; if the
                    // two ever disagree, the cast throws ClassCastException.
                    with(binding as RadioButtonBinding) {
                        radioButtonCopy.text = item.location.name
                        radioButtonCopy.isChecked = item.isChecked
                        // The click listener is set again on every bind, so a recycled row reports
                        // the id of the location it currently shows.
                        radioButtonCopy.setOnClickListener {
                            onSettingsItemClickListener.onLocationSelected(item.location.id)
                        }
                    }
                }
                is SettingsItem.LengthUnit -> {
                    with(binding as ButtonBarBinding) {
                        // The colours are applied from the stored item first, so a recycled bar
                        // never keeps the colours of an earlier item.
                        selectDistanceUnit(item.selectedDistanceUnit)
                        poiListSettingsKm.setOnClickListener {
                            // The button is recoloured at once, before the callback runs. The item
                            // list is not updated here, so a rebind before the next updateItems
                            // call shows the previously stored unit again.
                            selectDistanceUnit(DistanceUnit.KILOMETERS)
                            onSettingsItemClickListener.onDistanceUnitSelected(DistanceUnit.KILOMETERS)
                        }
                        poiListSettingsMiles.setOnClickListener {
                            selectDistanceUnit(DistanceUnit.MILES)
                            onSettingsItemClickListener.onDistanceUnitSelected(DistanceUnit.MILES)
                        }
                    }
                }
                else -> Unit
            }
        }

        /**
         * Swaps primary and onPrimary between the two buttons: the chosen one gets a primary
         * background with onPrimary text, and the other gets the reverse. Any other DistanceUnit
         * value leaves both buttons as they were.
         */
        private fun selectDistanceUnit(distanceUnit: DistanceUnit) {
            with(binding as ButtonBarBinding) {
                when (distanceUnit) {
                    DistanceUnit.KILOMETERS -> {
                        poiListSettingsMiles.setBackgroundColor(ContextCompat.getColor(root.context,
                            AppColors.onPrimary
                        ))
                        poiListSettingsMiles.setTextColor(ContextCompat.getColor(root.context, AppColors.primary))
                        poiListSettingsKm.setBackgroundColor(ContextCompat.getColor(root.context,
                            AppColors.primary
                        ))
                        poiListSettingsKm.setTextColor(ContextCompat.getColor(root.context, AppColors.onPrimary))
                    }
                    DistanceUnit.MILES -> {
                        poiListSettingsMiles.setBackgroundColor(ContextCompat.getColor(root.context,
                            AppColors.primary
                        ))
                        poiListSettingsMiles.setTextColor(ContextCompat.getColor(root.context, AppColors.onPrimary))
                        poiListSettingsKm.setBackgroundColor(ContextCompat.getColor(root.context, AppColors.onPrimary))
                        poiListSettingsKm.setTextColor(ContextCompat.getColor(root.context, AppColors.primary))
                    }
                    else -> Unit
                }
            }
        }
    }

    fun updateItems(settingsData: SettingsData) {
        items.clear()
        items.add(SettingsItem.Title)
        items.add(SettingsItem.SortDistance)
        items.addAll(settingsData.locations.map { location ->
            SettingsItem.LocationItem(
                location = location,
                isChecked = settingsData.selectedLocationId?.equals(location.id) ?: false
            )
        })
        items.add(SettingsItem.LengthUnit(settingsData.selectedDistanceUnit))
        // The list is rebuilt from scratch without diffing, so every row is redrawn.
        notifyDataSetChanged()
    }

    companion object {
        const val SPACING = 8
    }
}
