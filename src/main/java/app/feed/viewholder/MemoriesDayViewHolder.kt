/*
 * Shows a feed row for one memories day. bindData puts the day's date in the text and loads the
 * banner, then asks the memory service for that date's videos. If there are any, it shows the
 * image with the first video's opening frame instead. A tap on the row that passes a 500 ms
 * repeat-tap gate navigates to the memory calendar.
 */
package app.feed.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.MemoryModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.feed.item.FeedDayItem
import community.banner.HomeNavigator
import java.text.SimpleDateFormat

class MemoriesDayViewHolder(parent: ViewGroup, val context: Context = parent.context, val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_memories_day, parent, false))
    : BaseViewHolder(containerView) {

    init {


        itemView.setOnClickListener(app.feed.viewholder.MemoriesDayViewHolder.MemoriesDayClickListener(false, itemView, 500L, false))
    }

    class MemoriesDayClickListener(private val f: Boolean, private val v: View, private val interval: Long, private val l: Boolean) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()","APP_CLICK_TAG")
            if (f) {
                trackClick()
            }
            val nowTime = SystemClock.uptimeMillis()
            val lastTime = ClickTimeTracker.getLastClickTime(v, nowTime)
            // Ignore repeated clicks within the interval; checkable views always pass
            if (lastTime > interval || v is Checkable) {
                setLastClickTime(v, nowTime)

                if (l) {
                    trackClick()
                }

                HomeNavigator.navigateMain(R.id.action_global_memory_calendar)
            }
        }
    }

    /**
     * Formats the day as year-month-day text, which is the key passed to getFeedListByDate; it is
     * used only inside bindData.
     */
    val fm = SimpleDateFormat("yyyy-MM-dd")
    fun bindData(entity: FeedDayItem, pos: Int) {
        super.bindTo(pos)

        // FeedDayItem is destructured by position, so its first two components must stay the day
        // and the banner.
        val (day, memoryBanner) = entity

        containerView.findViewById<TextView>(R.id.textMemoriesDay).text = day.date.toString()
        Glide.with(containerView.findViewById<View>(R.id.imageMemoriesDayBg))
                .load(memoryBanner)
                .into(containerView.findViewById<ImageView>(R.id.imageMemoriesDayBg))

        // The image is hidden before the lookup so that a recycled row shows no image when this
        // day has no videos.
        containerView.findViewById<View>(R.id.imageMemoriesDayBg).setVisible(false)
        val videos = MemoryModule.getService().getFeedListByDate(fm.format(day))
        if (videos.isNotEmpty()) {
            containerView.findViewById<View>(R.id.imageMemoriesDayBg).setVisible(true)
            // The video load replaces the banner request on the same view and takes the frame at
            // time zero, centre-cropped. When the first item has no media, a null video path is
            // passed on as it is.
            Glide.with(context)
                    .asBitmap()
                    .frame(0L)
                    .load(videos.firstOrNull()?.media?.video)
                    .centerCrop()
                    .into(containerView.findViewById<ImageView>(R.id.imageMemoriesDayBg))
        }
    }
}
