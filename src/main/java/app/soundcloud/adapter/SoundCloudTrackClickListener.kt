/*
 * Throttled click path for a track row that follows the same steps as the card listener. It logs
 * the click, checks the per-view throttle, records the time, then delegates to handleTrackClick
 * with the bound track.
 */
package app.soundcloud.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.kotlin_ext.debounce
import com.maverick.base.kotlin_ext.updateLastClickTime

class SoundCloudTrackClickListener constructor(
    private val logClicks: Boolean,
    private val view: View,
    private val throttleMs: Long,
    private val notifyOnClick: Boolean,
    private val viewHolder: SoundCloudTrackViewHolder,
    private val track: SoundCloudTack,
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
                SoundCloudTrackViewHolder.handleTrackClick(
                    viewHolder,
                    track
                )
            }

        }
    }
}
