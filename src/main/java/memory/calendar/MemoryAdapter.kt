/*
 * Shows one month view per DayItem in items and hands each bound item to its holder as data, where
 * the click handler reads it. Nothing here notifies the adapter, so callers that change items must
 * do that themselves.
 */
package memory.calendar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R
import com.maverick.memory.widget.MemoryMonthView

class MemoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<DayItem>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as MemoryViewHolder
        val item = items[position]
        itemHolder.apply {
            data = item
            itemView.findViewById<MemoryMonthView>(R.id.viewMemoryMonth).update(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemoryViewHolder(parent)
    }


}
