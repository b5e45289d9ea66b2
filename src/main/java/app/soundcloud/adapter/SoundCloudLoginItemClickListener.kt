/*
 * Click handler for a SoundCloud login row that logs every click. It forwards the click as
 * onLoginItemClick on the holder's listener only when ClickTimeTracker reports more than
 * throttleMs since the last accepted click on view, or when view is Checkable.
 */
package app.soundcloud.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudLoginItem
import com.maverick.base.kotlin_ext.debounce
import com.maverick.base.kotlin_ext.updateLastClickTime

class SoundCloudLoginItemClickListener constructor(
    private val logClicks: Boolean,
    private val view: View,
    private val throttleMs: Long,
    private val notifyOnClick: Boolean,
    private val viewHolder: SoundCloudLoginItemViewHolder,
    private val loginItem: SoundCloudLoginItem,
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            debounce()
        }
        val now = SystemClock.uptimeMillis()
        //执行点击事件
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > throttleMs || view is Checkable) {
            // Only accepted clicks update the stored time, so dropped taps do not extend the
            // window.
            updateLastClickTime(view, now)
            if (notifyOnClick) {
                debounce()
            }
            with(viewHolder) {
                clickListener.onLoginItemClick(loginItem)
            }
        }
    }
}
