/*
 * Handles a tap on a recently played card. It logs the click and drops repeats that come within
 * clickInterva milliseconds of the click time stored on the view. For a tap it accepts, it stores
 * the new time and hands the entry to the holder's listener.
 */
package app.soundcloud.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudYourPickRecentlyPlayed
import com.maverick.base.kotlin_ext.logAction
import com.maverick.base.kotlin_ext.setClickTime

class RecentlyPlayedClickListener(
    val isDoubleClick: Boolean,
    val view: View,
    val clickInterva: Long,
    val isDoubleAfter: Boolean,
    val mViewHolder: RecentlyPlayedViewHolder,
    val data: SoundCloudYourPickRecentlyPlayed
) :
    View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (isDoubleClick) {
            logAction()
        }
        // Uptime is not shifted by wall-clock changes, so the elapsed time reflects real time
        // between taps.
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getTimeSinceLastClick(view, currentClickTime)
        // Ignore repeated clicks within the interval, except on checkable views
        if (elapsedTime <= clickInterva && view !is Checkable) {
            return
        }
        // Stored only after the check passes, so rejected taps leave the stored time unchanged.
        view.setClickTime(currentClickTime)
        if(isDoubleAfter){
            logAction()
        }
        mViewHolder.listener!!.onItemClick(data)
    }

}
