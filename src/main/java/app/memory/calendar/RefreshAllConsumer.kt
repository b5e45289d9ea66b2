/*
 * On each event, redraws every item of the fragment's calendar RecyclerView by calling
 * notifyDataSetChanged on its adapter.
 */
package app.memory.calendar

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.util.LogUtil
import com.maverick.common.viewmodel.ViewModelEvent
import com.maverick.lobby.R
import com.maverick.memory.fragment.MemoryCalendarFragment
import io.reactivex.functions.Consumer

class RefreshAllConsumer(private val fragment: MemoryCalendarFragment) : Consumer<ViewModelEvent?> {
    override fun accept(event: ViewModelEvent?) {
        try {
            LogUtil.d("MemoryCalendarFragment", " 刷新所有 --> refreshAll")
            // If the fragment has no view yet, view!! throws. That throwable, and any other, is
            // caught and dropped, so the event simply does nothing.
            fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewCalendar).adapter?.notifyDataSetChanged()
        } catch (ignore: Throwable) {
        }
    }
}
