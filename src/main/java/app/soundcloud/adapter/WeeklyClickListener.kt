/*
 * Handles a tap on a weekly card. It logs the click and drops repeats within clickInterva
 * milliseconds of the time stored on the view. For an accepted tap it stores the new time and
 * passes the entry to the holder's listener.
 */
package app.soundcloud.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudYourPickWeekly
import com.maverick.base.kotlin_ext.logAction
import com.maverick.base.kotlin_ext.setClickTime

class WeeklyClickListener(
    val isDoubleClick: Boolean,
    val view: View,
    val clickInterva: Long,
    val isDoubleAfter: Boolean,
    val mViewHolder: WeeklyViewHolder,
    val data: SoundCloudYourPickWeekly
) :
    View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (isDoubleClick) {
            logAction()
        }
        // Uptime ignores wall-clock changes, so the elapsed time measures the real gap between
        // taps.
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getTimeSinceLastClick(view, currentClickTime)
        // Ignore repeated clicks within the interval, except on checkable views
        if (elapsedTime <= clickInterva && view !is Checkable) {
            return
        }
        // Written only for accepted taps, so a dropped tap does not push the window forward.
        view.setClickTime(currentClickTime)
        if(isDoubleAfter){
            logAction()
        }
        mViewHolder.listener!!.onItemClick(data)
    }

}
