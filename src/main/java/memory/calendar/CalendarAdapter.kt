/*
 * Pages through calendar months, one item per month, starting at the join month. Each bind turns
 * the position into a year and month, labels the page, fills its month grid and stores the
 * first-of-month time on the holder.
 */
package memory.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.membership.JoinDateViewModel
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.lobby.R
import com.maverick.memory.widget.MonthRecyclerView
import dateformat.DateFormats

class CalendarAdapter(val calendarViewModel: JoinDateViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One item per month, from the join month through the last month of the range, inclusive.
    override fun getItemCount(): Int = (calendarViewModel.rangeStart - calendarViewModel.joinYear) * 12 -
            calendarViewModel.joinMonth + 1 + calendarViewModel.rangeEnd

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as CalendarViewHolder
        // Months are counted zero-based from January of joinYear. With joinMonth 3, position 0
        // gives 2, which is month 3 of joinYear. Position 10 gives 12, which the next two lines
        // turn into month 1 of the following year.
        val dateMonth = (calendarViewModel.joinMonth) + (position) - 1
        val currentYear = dateMonth / 12 + calendarViewModel.joinYear
        val currentMonth = dateMonth % 12 + 1

        // Only the last page shows the bottom spacer.
        val isLastItem = position == itemCount - 1
        itemHolder.itemView.apply {
            findViewById<View>(R.id.viewBottomSpace).setVisibleOrGone(isLastItem)
            val date = DateFormats.parser.parse("${currentYear}-${currentMonth}-01")
            val monthText = DateFormats.formatter.format(date)
            findViewById<TextView>(R.id.textCurrentMonth).text = monthText

            findViewById<MonthRecyclerView>(R.id.monthRecyclerView).initCalendar(currentYear, currentMonth)
            itemHolder.dateMillis = date.time
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CalendarViewHolder(parent)
    }
}
