/*
 * Builds a RecyclerView list of up to five days of weather for one city: one header row per day, a
 * six-column hourly row that can open under a header, then a footer row and a last-update row with
 * a refresh control. The constructor turns the city's forecasts into the flat items list. A day's
 * hourly row is shown when it is its own FOLDED_GROUP entry right after its GROUP entry, and
 * hidden when it is parked in that GROUP's next field. Taps move the hourly entry between these
 * two places and send the matching insert, remove and change notifications. Refresh state lives in
 * refreshing and lastUpdateHolder, so setLastUpdated should be called before refreshLastItem.
 */
package app.schedule

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import app.res.ResourceIdsPrimary

import app.login.NetworkMonitor

import app.ui.binding.ItemRowBinding
import app.ui.binding.ListScreenBinding2
import app.ui.binding.RelativeLastUpdateBinding
import app.ui.binding.RootViewBinding

import app.documents.TemperatureFormatter

import data.weather.CityWeather
import data.weather.DayForecast

import app.weather.TemperatureUnit

import galsatia.pgs.com.galsatia.features.weather.WeatherViewModel
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView

import logging.AppLogger

import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

/**
 * The city's name is used as the time zone id, and its forecasts list must be non-null or
 * construction throws; lastUpdated seeds the time shown by the last-update row.
 */
class WeatherForecastAdapter(activity: WeatherItemActivity, weatherViewModel: WeatherViewModel, weatherForecast: CityWeather, lastUpdated: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Supplies the refresh request and the context for the no-connection toast.
     */
    private val activity: WeatherItemActivity
    /**
     * Its scale value is read on every bind to choose between Celsius and Fahrenheit.
     */
    private val viewModel: WeatherViewModel
    private var lastUpdateTime: Long
    /**
     * Positions here are the RecyclerView positions, so each structural change below is paired
     * with a notify call.
     */
    private val items: MutableList<ListItem>
    /**
     * Every forecast time is converted into this zone before hours and day names are taken from
     * it.
     */
    private val zone: ZoneId
    /**
     * Distinct day names in order of first appearance; its size caps the list at five days.
     */
    private val dayLabels: ArrayList<String>

    init {
        this.activity = activity
        viewModel = weatherViewModel
        lastUpdateTime = lastUpdated
        items = ArrayList()
        this.zone = TimeMath.getTimezoneForId(weatherForecast.name)
        dayLabels = ArrayList()
        // Forecasts at or before this instant are skipped, so the list starts with the next
        // upcoming forecast.
        val now: ZonedDateTime = TimeMath.zonedDateTime(System.currentTimeMillis(), this.zone)
        // Once this is at least 1, headerIndex + 1 is the position of the latest GROUP, because
        // the first day's hourly row takes position 1.
        var headerIndex = -1
        var currentDayLabel: String? = null
        var queue = ArrayList<DayForecast>()
        val iterator: Iterator<DayForecast> = weatherForecast.forecasts!!.iterator()
        loop@ while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.toZonedDateTime(zone).compareTo(now) <= 0) {
                continue
            }
            val printDayOfWeek: String = TimeMath.printDayOfWeek(next.toZonedDateTime(zone))
            when {
                dayLabels.contains(printDayOfWeek) -> {
                    queue.add(next)
                }
                // A sixth distinct day ends reading.
                dayLabels.size >= 5 -> {
                    break@loop
                }
                else -> {
                    dayLabels.add(printDayOfWeek)
                    // Only the first day's hourly row goes into items itself, so that day starts
                    // open; on reaching the second day, items goes from [G0] to [G0, F0, G1].
                    if (currentDayLabel != null && headerIndex == 0) {
                        items.add(ListItem(FOLDED_GROUP, currentDayLabel, queue))
                    }
                    items.add(ListItem(GROUP, printDayOfWeek))
                    // Later days park their hourly row in their header's next field and start
                    // closed; on the third day items[2] is G1 and receives F1, while items becomes
                    // [G0, F0, G1, G2].
                    if (currentDayLabel != null && headerIndex > 0) {
                        items[headerIndex + 1].next = ListItem(FOLDED_GROUP, currentDayLabel, queue)
                    }
                    currentDayLabel = printDayOfWeek
                    headerIndex++

                    queue = ArrayList()
                    queue.add(next)
                }
            }
        }
        // The last day's queue always holds at least the forecast that opened it, and that day is
        // parked under the last header; with a single day, even the first day starts closed.
        if (!queue.isEmpty()) {
            items[items.size - 1].next = ListItem(FOLDED_GROUP, currentDayLabel!!, queue)
        }
        // Drop the last day when none of its forecasts starts at 7:00 or later
        if (items.size > 1) {
            val iterator2 = items[headerIndex + 1].next!!.forecasts!!.iterator()
            while (true) {
                if (!iterator2.hasNext()) {
                    // Removing the last header also drops its parked hourly row; dayLabels still
                    // keeps that name.
                    items.removeAt(items.size - 1)
                    break
                } else if (iterator2.next().toZonedDateTime(this.zone).hour >= 7) {
                    break
                }
            }
        }
        // These two rows always end the list, and they are its only entries when no future
        // forecast exists.
        items.add(ListItem(FOOTER, null))
        items.add(ListItem(LAST_UPDATE, null))
    }

    /**
     * When true, binding the last-update row shows the loading state instead of the time.
     */
    private var refreshing = false
    /**
     * Set when the last-update row is bound; the refresh methods dereference it with !!, so that
     * bind must come first.
     */
    private var lastUpdateHolder: LastUpdateViewHolder? = null
    /**
     * Lets the first header hide its summary only on its first bind; later binds follow its next
     * field.
     */
    private var firstGroupHidden = false

    /**
     * For a GROUP entry, next is non-null while its FOLDED_GROUP entry is parked here rather than
     * shown in items.
     */
    class ListItem {
        val type: Int
        val text: String?
        var next: ListItem? = null
        var forecasts: List<DayForecast>? = null

        constructor(i: Int, str: String?) {
            type = i
            text = str
        }

        constructor(i: Int, str: String, list: List<DayForecast>) {
            type = i
            text = str
            forecasts = list
        }
    }

    class GroupViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The entry last bound here, used with indexOf to find the header's current position.
         */
        var item: ListItem? = null
        fun getDayView(): TextView {
            return binding.title
        }

        fun getTempView(): TextView {
            return binding.subtitle
        }

        fun getIconView(): ImageView {
            return binding.icon
        }
    }

    class LastUpdateViewHolder(val binding: RelativeLastUpdateBinding) : RecyclerView.ViewHolder(binding.root) {

        val lastUpdateView: LastUpdateView = binding.lastUpdate
    }

    /**
     * Six columns, one for each three-hour band of the day.
     */
    class HourlyViewHolder(val binding: ListScreenBinding2) : RecyclerView.ViewHolder(binding.root) {
        private var item: ListItem? = null

        val temp1: TextView = binding.label1
        val temp2: TextView = binding.label2
        val temp3: TextView = binding.label3
        val temp4: TextView = binding.label4
        val temp5: TextView = binding.label5
        val temp6: TextView = binding.label6

        val hour1: TextView = binding.label7
        val hour2: TextView = binding.label8
        val hour3: TextView = binding.label9
        val hour4: TextView = binding.label10
        val hour5: TextView = binding.label11
        val hour6: TextView = binding.label12

        val icon1: ImageView = binding.icon1
        val icon2: ImageView = binding.icon2
        val icon3: ImageView = binding.icon3
        val icon4: ImageView = binding.icon4
        val icon5: ImageView = binding.icon5
        val icon6: ImageView = binding.icon6

        val forecast1: LinearLayout = binding.section1
        val forecast2: LinearLayout = binding.section2
        val forecast3: LinearLayout = binding.section3
        val forecast4: LinearLayout = binding.section4
        val forecast5: LinearLayout = binding.section5
        val forecast6: LinearLayout = binding.section6

        fun setItem(listItem: ListItem) {
            item = listItem
        }
    }

    class FooterViewHolder(val binding: RootViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns the label hour of the band an hour falls in: 14 gives 13, any hour before 9 gives 7,
     * and 21 or later gives 22.
     */
    fun roundHourToSlot(i: Int) = when {
        i < 9 -> 7
        9 <= i && i < 12 -> 10
        12 <= i && i < 15 -> 13
        15 <= i && i < 18 -> 16
        18 <= i && i < 21 -> 19
        else -> 22
    }

    /**
     * A header with nothing parked has its hourly row on screen, so the tap parks that row and
     * shows the header summary; otherwise the parked row is inserted and the summary hidden.
     */
    fun onGroupClick(listItem: ListItem, groupViewHolder: GroupViewHolder, view: View) {
        if (listItem.next == null) {
            showGroupIcons(groupViewHolder)
            expandGroup(groupViewHolder, listItem)
        } else {
            hideGroupIcons(groupViewHolder)
            collapseGroup(groupViewHolder, listItem)
        }
    }

    /**
     * Uses the position captured when the hourly row was bound and treats the entry above it as
     * its header; any exception, such as a bad index, is logged, not thrown.
     */
    fun onForecastClick(position:Int, view: View) {
        try {
            expandGroupAt(items[position - 1], position - 1)
        } catch (e: Exception) {
            AppLogger.log(e)
        }
    }

    fun onRefreshClick(view: View) {
        refreshing = true
        startRefreshAnimation(lastUpdateHolder!!)
        // With network access the loading state lasts until refreshLastItem clears it.
        if(NetworkMonitor.hasInternetAccess()) {
            activity.refreshWeather(true)
        } else {
            // Without network nothing is fetched, and the short delay shows the loading state
            // briefly before it is undone.
            lastUpdateHolder!!.lastUpdateView.postDelayed({
                onRefreshDelayed()
            }, 200L)
        }
    }

    fun onRefreshDelayed() {
        refreshing = false
        refreshLastUpdate(lastUpdateHolder!!, lastUpdateTime)
        Toast.makeText(
            activity.applicationContext,
            lastUpdateHolder!!.lastUpdateView.context.resources.getString(ResourceIdsPrimary.no_internet_connection),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun expandGroup(groupViewHolder: GroupViewHolder, listItem: ListItem) {
        // Uses the companion lock, which every adapter instance shares.
        synchronized(lock) {
            var index: Int = items.indexOf(groupViewHolder.item) + 1
            if (items.size > index && items[index].type == FOLDED_GROUP) {
                listItem.next = items.removeAt(index)
                notifyItemRangeRemoved(index, 1)
                notifyItemChanged(index - 1)
            }
        }
    }

    private fun expandGroupAt(listItem: ListItem, position: Int) {
        synchronized(lock) {
            absorbForecasts(listItem, position)
        }
    }

    /**
     * Moves a FOLDED_GROUP at i + 1, if there is one, into the entry at i: with [G0, F0, G1] and i
     * = 0, F0 is parked in G0, leaving [G0, G1], and G0 rebinds with its summary.
     */
    private fun absorbForecasts(listItem: ListItem, i:Int) {
        if (items.size > i + 1 && items[i + 1].type == FOLDED_GROUP) {
            listItem.next = items.removeAt(i + 1)
            notifyItemRangeRemoved(i + 1, 1)
            notifyItemChanged(i)
        }
    }

    fun refreshLastItem() {
        if (items.isEmpty()) return
        refreshing = false
        // The final row is the last-update row, so the rebind shows lastUpdateTime.
        notifyItemChanged(items.size - 1)
    }

    /**
     * Synchronized on this adapter instance, not on the companion lock.
     */
    @Synchronized
    fun collapseGroup(groupViewHolder: GroupViewHolder, listItem: ListItem) {
        // Parks every hourly row now on screen in the header above it, so at most one day is open
        // afterwards; the range is computed once, before removals shift later entries up.
        for (i in 0 .. (items.size - 2)) {
            if (items[i].type == FOLDED_GROUP) {
                absorbForecasts(items[i - 1], i - 1)
            }
        }

        // Found after the loop, because the loop may have moved this header up.
        val index = items.indexOf(groupViewHolder.item) + 1
        if (listItem.next != null) {
            items.add(index, listItem.next!!)
        }
        listItem.next = null
        // Only the inserted row is reported; the header's summary was already hidden by
        // onGroupClick.
        notifyItemRangeInserted(index, 1)
        notifyItemChanged(index)
    }

    fun setLastUpdated(time: Long) {
        lastUpdateTime = time
    }

    fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    data class ChildViews(val tempView: TextView, val hourView: TextView, val iconView: ImageView, val forecastView: LinearLayout)

    /**
     * Uses the same bands as roundHourToSlot, so a forecast at 14 fills column 3, labelled 13;
     * forecasts in the same band share a column, and the last one bound stays.
     */
    private fun childViewsFor(holder: HourlyViewHolder, i: Int) = when {
        i < 9 -> ChildViews(holder.temp1, holder.hour1, holder.icon1, holder.forecast1)
        9 <= i && i < 12 -> ChildViews(holder.temp2, holder.hour2, holder.icon2, holder.forecast2)
        12 <= i && i < 15 -> ChildViews(holder.temp3, holder.hour3, holder.icon3, holder.forecast3)
        15 <= i && i < 18 -> ChildViews(holder.temp4, holder.hour4, holder.icon4, holder.forecast4)
        18 <= i && i < 21 -> ChildViews(holder.temp5, holder.hour5, holder.icon5, holder.forecast5)
        else -> ChildViews(holder.temp6, holder.hour6, holder.icon6, holder.forecast6)
    }

    private fun hideGroupIcons(groupViewHolder: GroupViewHolder) {
        groupViewHolder.getIconView().setVisibility(View.INVISIBLE)
        groupViewHolder.getTempView().setVisibility(View.INVISIBLE)
    }

    /**
     * Ends the loading state and has the view keep the displayed time current, starting from time.
     */
    private fun refreshLastUpdate(holder: LastUpdateViewHolder, time: Long) {
        holder.lastUpdateView.hideLoading()
        holder.lastUpdateView.startAutoUpdate(time)
    }

    /**
     * Run before binding an hourly row, so columns from a recycled holder stay hidden unless a
     * forecast fills them again.
     */
    private fun setHourlyVisibility(holder: HourlyViewHolder, visibility: Int) {
        holder.forecast1.setVisibility(visibility)
        holder.forecast2.setVisibility(visibility)
        holder.forecast3.setVisibility(visibility)
        holder.forecast4.setVisibility(visibility)
        holder.forecast5.setVisibility(visibility)
        holder.forecast6.setVisibility(visibility)
    }

    /**
     * i is taken as Celsius and is converted when celsius is false.
     */
    private fun bindGroupTemp(groupViewHolder: GroupViewHolder, i: Int, celsius: Boolean) {
        if (celsius) groupViewHolder.getTempView().setText(String.format(Locale.getDefault(), "%d%s", i, '°'))
        else groupViewHolder.getTempView().setText(String.format(Locale.getDefault(), "%d%s", TemperatureFormatter.celsiusToFahrenheit(i), '°'))
    }

    private fun showGroupIcons(groupViewHolder: GroupViewHolder) {
        groupViewHolder.getIconView().setVisibility(View.VISIBLE)
        groupViewHolder.getTempView().setVisibility(View.VISIBLE)
    }

    private fun startRefreshAnimation(holder: LastUpdateViewHolder) {
        holder.lastUpdateView.showLoading()
    }

    /**
     * temp already arrives in the display unit; the hour label is the band's slot hour, not the
     * forecast's own hour.
     */
    private fun bindHourlyItem(holder: HourlyViewHolder, temp: Int, hour: Int, forecast: DayForecast) {
        val childViews = childViewsFor(holder, hour)
        childViews.tempView.setText(String.format(Locale.getDefault(), "%s%s", temp.toString(), '°'))
        childViews.hourView.setText(TimeMath.formatTimeForWeather(DateFormat.is24HourFormat(childViews.hourView.context), roundHourToSlot(hour)))
        forecast.icon?.apply{
            childViews.iconView.setImageResource(childViews.iconView.context.getIconResourceId(hour, this))
        }
        childViews.forecastView.setVisibility(View.VISIBLE)
    }

    override fun getItemCount() = items.size

    /**
     * The stored type is also the view type that onCreateViewHolder maps to a holder.
     */
    override fun getItemViewType(i: Int) = items[i].type

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val listItem: ListItem = items[i]
        val value = viewModel.scale.value
        // A null scale value, or any unit other than CELSIUS, leads to Fahrenheit conversion.
        val celsius = value?.first === TemperatureUnit.CELSIUS
        when (listItem.type) {
            GROUP -> {
                val groupViewHolder: GroupViewHolder = viewHolder as GroupViewHolder
                groupViewHolder.item = listItem
                groupViewHolder.getDayView().setText(listItem.text)
                if (i == 0 && !firstGroupHidden) {
                    hideGroupIcons(groupViewHolder)
                    firstGroupHidden = true
                } else if (listItem.next == null) {
                    hideGroupIcons(groupViewHolder)
                } else {
                    showGroupIcons(groupViewHolder)
                }

                groupViewHolder.itemView.setOnClickListener{
                    onGroupClick(listItem, groupViewHolder, it)
                }

                // Summary data comes from the parked row if there is one, else from the hourly row
                // just below it; a footer row always follows the last header.
                val forecasts = try {
                    items[i].next!!.forecasts
                } catch (e: Exception) {
                    if (items[i + 1].type == FOLDED_GROUP) items[i + 1].forecasts else null
                }

                forecasts?.let {
                    // The top row uses findNextActivity and later rows use findFirstAfternoonItem,
                    // both in the city's zone.
                    val forecast = if(i == 0) it.findNextActivity(zone) else it.findFirstAfternoonItem(zone)
                    if (forecast != null) {
                        bindGroupTemp(groupViewHolder, forecast.temp, celsius)
                        forecast.icon?.apply{
                            groupViewHolder.getIconView().setImageResource(groupViewHolder.getIconView().context.getIconResourceId(forecast.toZonedDateTime(zone).hour, this))
                        }
                    } else {
                        // If that finds nothing, the middle forecast is used, such as index 4 of 8
                        // or index 1 of 3; the list is never empty, because each day's queue
                        // starts with one forecast.
                        val middleForecast: DayForecast? = it[it.size / 2]
                        val hour = middleForecast!!.toZonedDateTime(zone).hour
                        val temp: Int = middleForecast.temp
                        middleForecast.icon?.apply{
                            groupViewHolder.getIconView().setImageResource(groupViewHolder.getIconView().context.getIconResourceId(hour, this))
                        }
                        bindGroupTemp(groupViewHolder, temp, celsius)
                    }
                }
            }
            LAST_UPDATE -> {
                // Kept so the refresh callbacks can reach this row later.
                lastUpdateHolder = viewHolder as LastUpdateViewHolder

                if(lastUpdateHolder?.lastUpdateView != null) {
                    lastUpdateHolder?.lastUpdateView?.setRefreshIconClickListener(null)
                }

                if(lastUpdateHolder?.lastUpdateView != null) {
                    lastUpdateHolder?.lastUpdateView?.setRefreshIconClickListener{onRefreshClick(it)}
                }

                // A refresh in progress keeps its loading state across rebinds.
                if (!refreshing) refreshLastUpdate(lastUpdateHolder!!, lastUpdateTime)
                else startRefreshAnimation(lastUpdateHolder!!)
            }
            FOLDED_GROUP -> {
                val hourlyViewHolder: HourlyViewHolder = (viewHolder as HourlyViewHolder)
                hourlyViewHolder.setItem(listItem)
                // onForecastClick uses this captured position to find the header above.
                hourlyViewHolder.itemView.setOnClickListener{ onForecastClick(i, it) }

                // Every column is hidden first; each forecast then makes its own column visible.
                setHourlyVisibility(hourlyViewHolder, View.INVISIBLE)
                listItem.forecasts?.forEach {
                    bindHourlyItem(hourlyViewHolder, if (celsius) it.temp else TemperatureFormatter.celsiusToFahrenheit(it.temp), it.toZonedDateTime(zone).hour, it)
                }
            }
            else -> {

            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when(i) {
            GROUP -> GroupViewHolder(ItemRowBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
            LAST_UPDATE -> LastUpdateViewHolder(RelativeLastUpdateBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
            FOOTER -> FooterViewHolder(RootViewBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
            else -> HourlyViewHolder(ListScreenBinding2.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
        }
    }

    /**
     * The first four values are the view types stored in ListItem.type.
     */
    companion object {
        private val GROUP = 0
        private val FOLDED_GROUP = 1
        private val FOOTER = 2
        private val LAST_UPDATE = 3
        private val lock: Any = Any()
    }
}
