/*
 * Debounced click listener for a group-creation step. It logs each click, optionally calls
 * debugTrack, and passes the fragment to CreateGroupInfoFragment.createGroup when the click is
 * accepted.
 */
package groupui

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugTrack
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.group.fragment.CreateGroupInfoFragment

/**
 * Next button of the group info step; creates the group with the entered name.
 */
class NextClickListener(
    val debugEnabled: Boolean,
    val v: View,
    val debounceInterval: Long,
    val trackEnabled: Boolean,
    val fragment: CreateGroupInfoFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (debugEnabled) {
            debugTrack()
        }
        val curTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(v, curTime)
        // The click is accepted only if ClickTimeTracker.getLastClickTime for v exceeds
        // debounceInterval, or if v is Checkable. The debugEnabled call runs on every click, but
        // the trackEnabled call runs only on accepted ones.
        if (lastClickTime > debounceInterval || v is Checkable) {
            v.setLastClickTime(curTime)
            if (trackEnabled) {
                debugTrack()
            }
            CreateGroupInfoFragment.createGroup(fragment)
        }
    }
}
