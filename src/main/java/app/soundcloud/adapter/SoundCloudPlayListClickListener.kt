/*
 * Throttled click handler for a SoundCloud playlist row. After logging, it passes playList to
 * onItemClick on the holder's ItemClickListener when the time since the last accepted click on
 * view exceeds throttleMs; Checkable views are exempt from the wait.
 */
package app.soundcloud.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudPlayList
import com.maverick.base.kotlin_ext.debounce
import com.maverick.base.kotlin_ext.updateLastClickTime

class SoundCloudPlayListClickListener constructor(
    private val logClicks: Boolean,
    private val view: View,
    private val throttleMs: Long,
    private val notifyOnClick: Boolean,
    private val viewHolder: SoundCloudPlayListViewHolder,
    private val playList: SoundCloudPlayList,
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            debounce()
        }
        // Uptime does not move with wall-clock changes, so a clock adjustment cannot open or close
        // the throttle window.
        val now = SystemClock.uptimeMillis()
        //执行点击事件
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > throttleMs || view is Checkable) {
            // The time is stamped only on acceptance, so rapid repeat taps are measured from the
            // last click that went through.
            updateLastClickTime(view, now)
            if (notifyOnClick) {
                debounce()
            }
            with(viewHolder) {
                clickListener.onItemClick(playList)
            }
        }
    }
}
