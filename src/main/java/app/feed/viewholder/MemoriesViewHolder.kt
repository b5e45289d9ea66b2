/*
 * Shows a seven-column grid of the last fourteen days, each paired with the user's memory banner,
 * as an entry row in the feed. The day list is built once in init, so each bindTo only asks the
 * adapter to redraw those same items.
 */
package app.feed.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.item.FeedDayItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.util.UserManager
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.feed.adapter.FeedDayAdapter
import com.maverick.lobby.R
import java.util.Calendar
import java.util.Date

class MemoriesViewHolder(
    parent: ViewGroup,
    context:Context = parent.context,
    private val container: View = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_memories_entry, parent, false)
) : BaseViewHolder(container) {

    /**
     * One adapter per holder; it keeps the day items across binds.
     */
    private val adapter = FeedDayAdapter()
    init {
        itemView.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // ignore repeated clicks within 500 ms
            if (ClickTimeTracker.timeSinceLastClick(itemView, uptimeMillis) > 500L || itemView is Checkable) {
                ViewExtCalls.setLastClickTime(itemView, uptimeMillis)
            }
        }
        with(itemView.findViewById<RecyclerView>(R.id.viewMemoriesDayList)){
            adapter = this@MemoriesViewHolder.adapter
            layoutManager = GridLayoutManager(this.context,7)
            // the last 14 days, oldest first
            val dates = ArrayList<Date>()
            val calendar = Calendar.getInstance()
            // Example: today is inserted at index 0, then the calendar steps back a day; after 14
            // passes index 0 holds the date 13 days ago and index 13 holds today, filling two rows
            // of 7.
            for (i in 1..14) {
                dates.add(0, calendar.time)
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }

            // UserManager.memoryBanner is read once here, when the holder is created, and the same
            // value goes into all 14 items.
            this@MemoriesViewHolder.adapter.addItems(dates.map { date ->
                FeedDayItem(date, UserManager.memoryBanner)
            })
        }

    }
    override fun bindTo(position: Int) {
        super.bindTo(position)
        adapter.notifyDataSetChanged()
    }
}
