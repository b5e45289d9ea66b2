package ics.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * Date picker of three wheels (month, day, year) for picking a birthday. Months are zero-based,
 * as in Calendar. The date stays within the minimum (1900/1/1) and the maximum date
 * ([setMaxDate]); the day wheel follows the length of the chosen month.
 */
class DatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Hears the picked date change, and the wheels' scroll state. */
    fun interface OnDateChangedListener {
        fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int)

        /** A wheel's scroll state changed (NumberPicker.OnScrollListener.SCROLL_STATE_*, 0 is idle). */
        fun onScrollStateChange(state: Int) {}
    }

    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private val yearPicker = NumberPicker(context)
    private val monthNames: Array<String> = DateFormatSymbols.getInstance().shortMonths.copyOf(12).map { it ?: "" }.toTypedArray()

    private var listener: OnDateChangedListener? = null
    private val current: Calendar = Calendar.getInstance()
    private val minDate: Calendar = Calendar.getInstance().apply { clear(); set(1900, Calendar.JANUARY, 1) }
    private val maxDate: Calendar = Calendar.getInstance().apply { clear(); set(2100, Calendar.DECEMBER, 31) }

    val year: Int
        get() = current.get(Calendar.YEAR)

    val month: Int
        get() = current.get(Calendar.MONTH)

    val dayOfMonth: Int
        get() = current.get(Calendar.DAY_OF_MONTH)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (picker in listOf(monthPicker, dayPicker, yearPicker)) {
            picker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            picker.wrapSelectorWheel = false
            picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
            picker.setOnScrollListener { _, scrollState -> listener?.onScrollStateChange(scrollState) }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        updateWheels()
    }

    /** Shows [year]/[monthOfYear]/[dayOfMonth] (kept within the limits) and reports later changes. */
    fun init(year: Int, monthOfYear: Int, dayOfMonth: Int, onDateChangedListener: OnDateChangedListener?) {
        setDate(year, monthOfYear, dayOfMonth)
        updateWheels()
        listener = onDateChangedListener
    }

    /** The latest date that can be picked, in epoch milliseconds; a later picked date moves back to it. */
    fun setMaxDate(maxDate: Long) {
        this.maxDate.timeInMillis = maxDate
        setDate(year, month, dayOfMonth)
        updateWheels()
    }

    private fun setDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        current.clear()
        current.set(year, monthOfYear, 1)
        current.set(Calendar.DAY_OF_MONTH, dayOfMonth.coerceIn(1, current.getActualMaximum(Calendar.DAY_OF_MONTH)))
        if (current.before(minDate)) current.timeInMillis = minDate.timeInMillis
        if (current.after(maxDate)) current.timeInMillis = maxDate.timeInMillis
    }

    private fun onWheelChanged() {
        setDate(yearPicker.value, monthPicker.value, dayPicker.value)
        updateWheels()
        listener?.onDateChanged(this, year, month, dayOfMonth)
    }

    /** Sets each wheel's range from the limits and the current date, then its value. */
    private fun updateWheels() {
        val minYear = minDate.get(Calendar.YEAR)
        val maxYear = maxDate.get(Calendar.YEAR)
        setRange(yearPicker, minYear, maxYear, null)
        yearPicker.value = year

        val firstMonth = if (year == minYear) minDate.get(Calendar.MONTH) else Calendar.JANUARY
        val lastMonth = if (year == maxYear) maxDate.get(Calendar.MONTH) else Calendar.DECEMBER
        setRange(monthPicker, firstMonth, lastMonth, monthNames.copyOfRange(firstMonth, lastMonth + 1))
        monthPicker.value = month

        val atMin = year == minYear && month == minDate.get(Calendar.MONTH)
        val atMax = year == maxYear && month == maxDate.get(Calendar.MONTH)
        val firstDay = if (atMin) minDate.get(Calendar.DAY_OF_MONTH) else 1
        val lastDay = if (atMax) maxDate.get(Calendar.DAY_OF_MONTH) else current.getActualMaximum(Calendar.DAY_OF_MONTH)
        setRange(dayPicker, firstDay, lastDay, null)
        dayPicker.value = dayOfMonth
    }

    /** NumberPicker needs its displayed values dropped before its range changes. */
    private fun setRange(picker: NumberPicker, min: Int, max: Int, displayed: Array<String>?) {
        picker.displayedValues = null
        picker.minValue = min
        picker.maxValue = max
        picker.displayedValues = displayed
    }
}
