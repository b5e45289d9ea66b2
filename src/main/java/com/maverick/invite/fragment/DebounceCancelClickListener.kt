/*
 * Handles the search screen's cancel button behind a debounce: after logging and optional
 * vibration, an accepted click hides the keyboard, clears InviteManager.lastChatUserId on the
 * initial load, and finishes the host activity. The debounce state lives in ClickTimeTracker,
 * keyed by targetView, and markClicked updates it.
 */
package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.common.utils.manager.invite.InviteManager

/**
 * 防抖点击监听器
 */
class DebounceCancelClickListener(
    private val vibrateBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val vibrateAfter: Boolean,
    private val fragment: InviteInRoomSearchFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // This runs before the debounce check, so even a repeat click that is then dropped still
        // vibrates.
        if (vibrateBefore) {
            vibrate()
        }
        // 防抖
        val now = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getClickTime(targetView, now)
        // A click passes when the tracker's value for targetView at now exceeds debounceMillis;
        // Checkable views skip the check so every toggle is handled.
        if (lastClickTime > debounceMillis || targetView is Checkable) {
            // Records now as this view's click time, so the next click is checked against it.
            targetView.markClicked(now)
            if (vibrateAfter) {
                vibrate()
            }

            /**
             * Cancel 按钮
             */
            (targetView as TextView).apply {
                // 初始情况点击 cancel 按钮需要把 lastChatUserId 重置为空 ""
                fragment.hideSoftInput()
                if (fragment.initialLoad) {
                    InviteManager.lastChatUserId = ""
                }
                // With no attached activity nothing is finished, but the keyboard and reset steps
                // have already run.
                fragment.activity?.finish()
            }
        }
    }
}
