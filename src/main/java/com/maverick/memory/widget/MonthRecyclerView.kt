/*
 * Shows one month as a grid of day cells. setupView installs a seven-column GridLayoutManager, the
 * shared MemoryAdapter and the column spacing. initCalendar fills the adapter with DayItems for a
 * 1-based year and month. It puts leading days from the previous month first, to pad the first
 * Sunday-based week, then adds the month's own visible days. The item list is rebuilt only when
 * the year or month differs from the last build; asking for the same month again just rebinds the
 * existing cells.
 */
package com.maverick.memory.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.util.DensityUtil
import com.maverick.base.widget.GridItemDecoration
import com.maverick.lobby.R
import memory.calendar.MemoryAdapter
import memory.calendar.DayItem
import memory.calendar.CalendarHelper
import java.util.Calendar

class MonthRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Set after a successful build and cleared when a different month is requested.
     */
    private var hasLoadData = false
    private val monthAdapter = MemoryAdapter()
    /**
     * The year and month of the last build. Both start at 0, so the first call always builds.
     */
    private var currentYear = 0
    private var currentMonth = 0

    fun initCalendar(year: Int, month: Int) {
        // 更换月份，需要重新加载数据。
        if (currentYear != year || currentMonth != month) {
            // A month change forces the item list to be rebuilt below.
            hasLoadData = false
        }

        if (!hasLoadData) {
            monthAdapter.apply {
                // Clears the adapter's own list first so the new month's items replace the old
                // ones instead of being appended.
                items.clear()
                val currentItems = items

                val todayItem = CalendarHelper.today()
                val monthDayCount = CalendarHelper.monthDayCount(year, month)

                val firstDay = Calendar.getInstance().apply {
                    set(year, month - 1, 1)
                }

                // Calendar months are 0-based, so month - 1 is needed. Noon on the 1st is used to
                // read that date's weekday.
                val currentCalendar = Calendar.getInstance().apply {
                    set(year, month - 1, 1, 12, 0, 0)
                }

                val weekStart = 1
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives the number
                // of leading cells. For example, a month starting on Wednesday (4) gets 3.
                val firstDayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK) - weekStart
                // The total cell count is the leading cells plus the month's days, e.g. 3 + 30 =
                // 33. No trailing days are added, so the last row may be partial.
                val showDays = CalendarHelper.monthDayCount(year, month) + firstDayOfWeek
                var nextDay = 1
                val tempItems = mutableListOf<DayItem>()
                var previousYear = year
                val nextYear: Int
                val previousMonth: Int
                val nextMonth: Int
                var previousMonthDayCount: Int

                // January borrows its leading days from December of the previous year. The other
                // branches keep the current year for the previous month.
                if (month == 1) {
                    previousYear = year - 1
                    nextYear = year
                    previousMonth = 12
                    nextMonth = month + 1
                    // When the month starts on Sunday no leading days are shown, so the previous
                    // month's length is not needed.
                    previousMonthDayCount =
                        if (firstDayOfWeek == 0) 0 else CalendarHelper.monthDayCount(
                            previousYear,
                            previousMonth
                        )
                } else if (month == 12) {
                    previousMonth = month - 1
                    nextMonth = 1
                    nextYear = year + 1
                    previousMonthDayCount =
                        if (firstDayOfWeek == 0) 0 else CalendarHelper.monthDayCount(
                            year,
                            previousMonth
                        )
                } else {
                    previousMonth = month - 1
                    nextYear = year
                    nextMonth = month + 1
                    previousMonthDayCount =
                        if (firstDayOfWeek == 0) 0 else CalendarHelper.monthDayCount(
                            year,
                            previousMonth
                        )
                }

                if (showDays > 0) {
                    for (day in 0 until showDays) {
                        val dayItem = when {
                            day < firstDayOfWeek -> {
                                // day 从0开始，所以要+1
                                DayItem(
                                    previousYear,
                                    previousMonth,
                                    previousMonthDayCount - firstDayOfWeek + day + 1
                                )
                            }
                            day >= showDays -> {
                                DayItem(nextYear, nextMonth, nextDay++)
                            }
                            else -> {
                                // day 和 day_item 的index差一个索引，day_item 从1开始,day从0开始
                                DayItem(year, month, day - firstDayOfWeek + 1, isVisible = true)
                            }
                        }
                        // The cell that equals CalendarHelper.today() is marked selected.
                        if (dayItem == todayItem) {
                            dayItem.isSelected = true
                        }

                        tempItems.add(dayItem)
                    }
                }

                Log.i(
                    "BaseMonthView",
                    "initCalendar:  当前月份的天数 monthDayCount = $monthDayCount  items = ${tempItems.size} weekStart = $weekStart"
                )
                // Items are collected in tempItems first and then added to the adapter's list in
                // one step.
                currentItems.addAll(tempItems)
            }
            // The full dataset changes, so the adapter is notified of everything before the month
            // is recorded as loaded.
            monthAdapter.notifyDataSetChanged()
            hasLoadData = true
            currentYear = year
            currentMonth = month
        } else {
            // For the same month the items are reused and only rebound.
            monthAdapter.notifyDataSetChanged()
        }
    }

    fun setupView() {
        setHasFixedSize(true)
        // There are seven columns, one per weekday, matching the Sunday-first offset used in
        // initCalendar.
        layoutManager = GridLayoutManager(context, 7)
        adapter = monthAdapter
        val paddingStart =
            context.resources.getDimensionPixelOffset(R.dimen.memory_calendar_padding_horizontal)
        val itemWidth =
            context.resources.getDimensionPixelSize(R.dimen.memory_calendar_month_view_size)
        val screenWidth = DensityUtil.screenWidth(context)
        // Splits the width left after the side padding and seven cells into six gaps between
        // columns. For example, a width of 1080 with padding 48 and cells of 120 gives (1080 - 96
        // - 840) / 6 = 24 px, with integer division truncating any remainder.
        val verticalSpacing = (screenWidth - paddingStart * 2 - 7 * itemWidth) / 6
        addItemDecoration(GridItemDecoration(verticalSpacing, 7))
    }


}
