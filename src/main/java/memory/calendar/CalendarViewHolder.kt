/*
 * Inflates one calendar month page and sets up its month grid once at creation, so binding only
 * has to call initCalendar; dateMillis stays 0 until the first bind.
 */
package memory.calendar

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.lobby.R
import com.maverick.memory.widget.MonthRecyclerView

class CalendarViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_calendar,
        parent,
        false,
        "<init>"
    ),
) : RecyclerView.ViewHolder(itemView) {
    var dateMillis = 0L

    init {
        itemView.apply {
            findViewById<MonthRecyclerView>(R.id.monthRecyclerView).setupView()
        }
    }
}
