/*
 * Handles taps on a playlist-info row. Every click is logged, but it reaches onPlayListInfoClick
 * only if view was last accepted more than throttleMs ago or is Checkable, and in that case the
 * new time is stored first.
 */
package app.soundcloud.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudPlayListInfo
import com.maverick.base.kotlin_ext.debounce
import com.maverick.base.kotlin_ext.updateLastClickTime

class SoundCloudPlayListInfoClickListener constructor(
    private val logClicks: Boolean,
    private val view: View,
    private val throttleMs: Long,
    private val notifyOnClick: Boolean,
    private val viewHolder: SoundCloudPlayListInfoViewHolder,
    private val playListInfo: SoundCloudPlayListInfo,
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            debounce()
        }
        val now = SystemClock.uptimeMillis()
        //执行点击事件
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > throttleMs || view is Checkable) {
            updateLastClickTime(view, now)
            if (notifyOnClick) {
                debounce()
            }
            with(viewHolder) {
                clickListener.onPlayListInfoClick(playListInfo)
            }
        }
    }
}
