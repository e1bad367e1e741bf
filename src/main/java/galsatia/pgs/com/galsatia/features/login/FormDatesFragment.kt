package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import app.ui.binding.DatePickerBinding
import app.login2.FormMode
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone
import logging.AppLogger
import ui.DatePickerObservable
import ui.hideKeyboard
import galsatia.pgs.com.galsatia.utils.TimeMath

class FormDatesFragment : Fragment() {

    private val viewModel: LoginViewModel by activityViewModels()

    private val binding get() = _binding!!
    private var _binding: DatePickerBinding? = null

    private lateinit var calendar: Calendar
    private lateinit var dateFormatter: DateTimeFormatter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = DatePickerBinding.inflate(layoutInflater, container, false)

        // Must run before setupStartDate and setupEndDate, because bindPickerListener reads this
        // calendar's date as the pickers' initial value.
        calendar = Calendar.getInstance(TimeZone.getTimeZone(viewModel.getTimeZoneId()))

        // Uses the same time zone as the calendar, so the labels and the parsed dates agree with
        // what the pickers show.
        dateFormatter = TimeMath.getMediumDateFormat(viewModel.getTimeZoneId())

        setupStartDate()

        setupEndDate()

        ///set on value click
        binding.endValue.apply {
            //if details fragment enable by default
            isEnabled = (viewModel.getFormMode() == FormMode.DETAILS)
        }.setOnClickListener {
            // Sends null when either date is blank or cannot be parsed.
            viewModel.setSelectedDates(parseSelectedDates())
            hideKeyboard()
        }

        //apply skip clicked behavior
        binding.startValue.apply {
            //if modified hide startValue
            if (viewModel.getFormMode() == null || viewModel.getFormMode() == FormMode.DETAILS) {
                // The skip button shows only when there is no form mode or in DETAILS mode.
                this.visibility = View.VISIBLE
                //startValue has skip behavior
                this.setOnClickListener {
                    //in details mode keep the selected dates, otherwise continue without dates
                    viewModel.setSelectedDates(if (viewModel.getFormMode() == FormMode.DETAILS) parseSelectedDates() else null)
                    hideKeyboard()
                }
            } else {
                this.visibility = View.GONE
            }
        }
        return binding.root
    }


    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * regardless of whether [.onCreateView] returned a
     * non-null view.  Internal cleanup that needs to be done after the
     * view has been removed from its fragment should be performed here.
     */
    override fun onDestroyView() {
        // Cleared before super; binding throws if used after this point.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and never
        // touch a null binding.
        observeViewModel()
    }

    ///START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START START
    private fun setupStartDate() {
        bindStartToggle(
            binding.loginFormDatesStartText,
            binding.loginFormDatesStartPicker,
            binding.loginFormDatesEndText,
            binding.loginFormDatesEndPicker
        )
        bindPickerListener(binding.loginFormDatesStartPicker, binding.loginFormDatesStartText)
    }

    private fun bindStartToggle(
        startLabel: TextView,
        startPicker: DatePicker,
        endLabel: TextView,
        endPicker: DatePicker,
    ) {
        startLabel.setOnClickListener() {
            endPicker.visibility = View.GONE
            startPicker.visibility = if (startPicker.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // On the first open, the label gets the picker's current date. If the end has no date
            // yet, the end picker is moved one day after the start. Otherwise, submit is checked
            // against the existing end date.
            if (startLabel.text.isBlank()) {
                val startDate = getCalendarFromPicker(startPicker)
                startLabel.text = dateFormatter.format(Instant.ofEpochMilli(startDate.timeInMillis))
                updatePickerDate(startPicker, startDate)
                if (endLabel.text.isBlank()) {
                    updatePickerDate(
                        endPicker,
                        getCalendarFromPicker(startPicker, addOneToDay = true)
                    )
                } else {
                    updateSubmitEnabled()
                }
            }
        }
    }

    ///END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END END
    private fun setupEndDate() {
        bindEndToggle(binding.loginFormDatesEndText, binding.loginFormDatesEndPicker, binding.loginFormDatesStartPicker)
        bindPickerListener(binding.loginFormDatesEndPicker, binding.loginFormDatesEndText)
    }

    private fun bindEndToggle(
        endLabel: TextView,
        endPicker: DatePicker,
        startPicker: DatePicker,
    ) {
        endLabel.setOnClickListener() {
            startPicker.visibility = View.GONE
            endPicker.visibility = if (endPicker.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // On the first open of the end picker, it is moved one day forward from its own
            // current date.
            if (endLabel.text.isBlank()) {
                updatePickerDate(
                    endPicker,
                    getCalendarFromPicker(endPicker, addOneToDay = true)
                )
            }
        }
    }

    private fun bindPickerListener(picker: DatePicker, label: TextView, ) =
        DatePickerObservable(
            picker,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
        ).subscribe {
            label.text =
                dateFormatter.format(Instant.ofEpochMilli(getCalendarFromPicker(picker).timeInMillis))
            updateSubmitEnabled()
        }

    private fun parseSelectedDates(): Pair<ZonedDateTime, ZonedDateTime>? {

        val dates = binding.loginFormDatesStartText.text.toString() to
                binding.loginFormDatesEndText.text.toString()

        var result: Pair<ZonedDateTime, ZonedDateTime>? = null

        // Returns null unless both labels hold a date.
        if (!dates.first.isBlank() && !dates.second.isBlank()) {
            try {
                //date parsing
                val parsedTime = viewModel.getItinerary()?.checkInTime?.let { TimeMath.getMillisOfDay(it) } ?: TimeMath.getMillisOfDay("12:00")

                result = TimeMath.parseDateWithTime(dates.first, parsedTime, dateFormatter) to
                        TimeMath.parseDateWithTime(dates.second, parsedTime, dateFormatter)

            } catch (e: Exception) {
                //date parse issue, with outer if
                //prevent collection if both dates are empty
                if (!(dates.first.isBlank() && dates.second.isBlank())) {
                    AppLogger.logException(e)
                }
            }
        }
        return result
    }

    /**
     * Returns the shared calendar field itself, not a copy, so each call overwrites the date the
     * previous call produced. Only the year, month and day are set; the time of day stays as it
     * was.
     */
    private fun getCalendarFromPicker(picker: DatePicker, addOneToDay: Boolean = false): Calendar {
        val year = picker.year
        val month = picker.month

        //start date should be one day before end-date
        val day = if (addOneToDay) picker.dayOfMonth + 1 else picker.dayOfMonth

        // Calendar is lenient by default, so a day past the month's end rolls over. For example,
        // 31 January plus one becomes 1 February, and 31 December plus one becomes 1 January of
        // the next year. Months are zero-based in both DatePicker and Calendar.
        calendar[year, month] = day
        return calendar
    }

    //move the picker to the date of the given calendar
    private fun updatePickerDate(picker: DatePicker, calendar: Calendar) {

        picker.updateDate(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
    }

    private fun updateSubmitEnabled() {
        //enable submit with correct date
        binding.endValue.apply {

            //if a date is empty or the start date is not before the end date
            // disable submit button
            isEnabled = (
                    (!binding.loginFormDatesStartText.text.isBlank()
                            && !binding.loginFormDatesEndText.text.isBlank())
                            && (binding.loginFormDatesStartPicker.let { getCalendarFromPicker(it).time }
                            .before(binding.loginFormDatesEndPicker.let { getCalendarFromPicker(it).time })
                            ))
        }
    }

    private fun setPickedDate(
        label: TextView,
        picker: DatePicker,
        dateTime: ZonedDateTime
    ) {

        label.text = dateFormatter.format(dateTime)
        // Overwrites the shared calendar, which later picker reads will also change.
        calendar.timeInMillis = dateTime.toInstant().toEpochMilli()
        updatePickerDate(picker, calendar)
    }

    private fun observeViewModel() {
        viewModel.getImageUrl().observe(viewLifecycleOwner, Observer<String>
        { url ->
            Glide.
            with(this)
                .load(url)
                .into(binding.imageBinding.image)
        })

        //update dates
        viewModel.getSelectedDates().observe(viewLifecycleOwner, Observer { result ->

            result?.apply {
                setPickedDate(binding.loginFormDatesStartText, binding.loginFormDatesStartPicker, result.first)
                setPickedDate(binding.loginFormDatesEndText, binding.loginFormDatesEndPicker, result.second)
            }
        })

    }
}
