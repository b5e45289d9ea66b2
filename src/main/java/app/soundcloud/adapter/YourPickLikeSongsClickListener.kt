/*
 * Handles a tap on a liked-songs card. It logs the click and ignores repeats within clickInterva
 * milliseconds of the last click time stored on the view. For an accepted tap it records the time
 * and passes the entry to the holder's listener.
 */
package app.soundcloud.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudYourPickLikeSongs
import com.maverick.base.kotlin_ext.logAction
import com.maverick.base.kotlin_ext.setClickTime

class YourPickLikeSongsClickListener(
    val isDoubleClick: Boolean,
    val view: View,
    val clickInterva: Long,
    val isDoubleAfter: Boolean,
    val mViewHolder: YourPickLikeSongsViewHolder,
    val data: SoundCloudYourPickLikeSongs
) :
    View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (isDoubleClick) {
            logAction()
        }
        // Uptime is not moved by wall-clock changes, so the gap between taps is measured reliably.
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getTimeSinceLastClick(view, currentClickTime)
        // Ignore repeated clicks within the interval, except on checkable views
        if (elapsedTime <= clickInterva && view !is Checkable) {
            return
        }
        // Saved only once the check passes, so ignored taps never update the stored time.
        view.setClickTime(currentClickTime)
        if(isDoubleAfter){
            logAction()
        }
        mViewHolder.listener!!.onItemClick(data)
    }

}
