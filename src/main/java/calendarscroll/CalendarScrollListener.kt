package calendarscroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.memory.fragment.MemoryCalendarFragment
import memory.calendar.CalendarViewHolder

/**
 * When a month older than the loaded memories scrolls into view, asks for more memories from the
 * last loaded one.
 */
class CalendarScrollListener(private val fragment: MemoryCalendarFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val holder = recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition())
                as? CalendarViewHolder ?: return
        fragment.memoryViewModel.fetchMoreMemoryList(fragment.memoryViewModel.lastMemoryId, holder.dateMillis)
    }
}
