/*
 * Switches the search view to song search from a tap. The first optional vibration fires even for
 * throttled taps. The second vibration, the stamp on target and the toSearchSong(true) call happen
 * only for accepted taps.
 */
package com.maverick.soundcloud.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setClickTime

class SearchSongClickListener(
    val vibrateBeforeClick: Boolean,
    val target: View,
    val throttleMs: Long,
    val vibrateAfterClick: Boolean,
    val searchView: SoundCloudSearchView
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (vibrateBeforeClick) {
            hapticFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore clicks inside the throttle window; checkable views always pass
        if (ClickTimeTracker.getElapsedTime(target, uptimeMillis) > throttleMs || target is Checkable) {
            target.setClickTime(uptimeMillis)
            if (vibrateAfterClick) {
                hapticFeedback()
            }
            // This is the same call shape as toSearchPlayList(true) in
            // SearchPlayListClickListener, aimed at song search instead.
            searchView.toSearchSong(true)
        }
    }
}
