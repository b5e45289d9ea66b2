/*
 * Clears the search input when the close card is tapped, using the same debounce as the other
 * click listeners: log, optional vibration, a time check through ClickTimeTracker, then mark the
 * click and act.
 */
package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R

/**
 * 防抖点击监听器
 */
class DebounceCloseClickListener(
    private val vibrateBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val vibrateAfter: Boolean,
    private val fragment: InviteInRoomSearchFragment,
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Vibrates before the debounce check, so repeats that get dropped still vibrate.
        if (vibrateBefore) {
            vibrate()
        }
        // 防抖
        val now = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getClickTime(targetView, now)
        // A click passes when the tracker's value for targetView exceeds debounceMillis, or on
        // every click for Checkable views.
        if (lastClickTime > debounceMillis || targetView is Checkable) {
            // The CardView cast that follows throws if targetView is another view type; etInput is
            // looked up through the fragment's root view.
            targetView.markClicked(now)
            if (vibrateAfter) {
                vibrate()
            }

            /**
             * close 按钮
             */
            (targetView as CardView).apply {
                //             clr close button
                (fragment.view?.findViewById<View>(R.id.etInput) as EditText).setText("")
            }
        }
    }
}
