/*
 * Throttled click listener that opens the media chooser for the RoomChatFragment. Clicks are
 * logged, then accepted only when ClickTimeTracker's value for the bound view exceeds
 * throttleMillis or the view is Checkable. Accepted clicks store the current uptime as that view's
 * last click time.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.common.utils.manager.ChooseMediaManager

class ChatMediaClickListener(private val debugLog: Boolean,
                             private val view: View,
                             private val throttleMillis: Long,
                             private val logAfterClick: Boolean,
                             private val fragment: RoomChatFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLog) {
            logDebugClick()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getLastClickTime(view, currentTime)
        if (elapsedTime > throttleMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (logAfterClick) {
                logDebugClick()
            }
            ChooseMediaManager.chooseMedia(fragment)
            // The result callback is assigned after chooseMedia is called. It is held on
            // ChooseMediaManager itself rather than passed per call, so it replaces whatever
            // callback was set there before.
            ChooseMediaManager.onResultCallback = RoomChatFragmentInitClickClosure5x1x1(fragment)
        }
    }
}
