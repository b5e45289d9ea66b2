/*
 * Builds the feed row inflated from item_feed_load_end. A tap anywhere on the row logs the click
 * and applies a 500 ms repeat-tap gate, but opens nothing.
 */
package app.feed.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class FeedLoadEndViewHolder(parent: ViewGroup, context: Context = parent.context, val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_load_end, parent, false))
    : BaseViewHolder(containerView) {

    init {


        // Both flags are false, so this listener never reaches trackClick.
        itemView.setOnClickListener(app.feed.viewholder.FeedLoadEndViewHolder.FeedLoadEndClickListener(false, itemView, 500L, false))
    }

    class FeedLoadEndClickListener(private val f: Boolean, private val v: View, private val interval: Long, private val l: Boolean) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()","APP_CLICK_TAG")
            if (f) {
                trackClick()
            }
            // Uptime is used, so wall-clock changes do not affect the gate.
            val nowTime = SystemClock.uptimeMillis()
            val lastTime = ClickTimeTracker.getLastClickTime(v, nowTime)

            // Ignore repeated clicks within the interval; checkable views always pass
            if (lastTime > interval || v is Checkable) {
                // Storing the new click time is the only lasting effect of a click that passes the
                // gate.
                setLastClickTime(v, nowTime)

                if (l) {
                    trackClick()
                }
            }
        }
    }
}
