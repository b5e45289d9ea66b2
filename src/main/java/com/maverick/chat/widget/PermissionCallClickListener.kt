/*
 * Call-button click handler: it logs each click and optionally vibrates. For clicks that pass the
 * throttle check, it hands a CallAction to runWithPermission on the hosting BaseActivity.
 * CallAction then receives the granted flag and acts only when it is true.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.common.utils.runWithPermission

class PermissionCallClickListener(
    private val vibrateOnClick: Boolean,
    private val target: View,
    private val minInterval: Long,
    private val vibrateOnPass: Boolean,
    private val header: ViewChatRoomUserHeader
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ClickLogUtil.logViewClick(view, view.toString(), "APP_CLICK_TAG")
        // This vibration fires for every click, so with both flags true an accepted click vibrates
        // twice.
        if (vibrateOnClick) {
            vibrate()
        }

        val clickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getAndUpdateClickTime(target, clickTime) > minInterval || target is Checkable) {
            target.markClicked(clickTime)
            if (vibrateOnPass) {
                vibrate()
            }

            // Two casts can throw ClassCastException here: the target must be an ImageView and the
            // header's context a BaseActivity.
            target as ImageView
            (header.context as BaseActivity).runWithPermission(CallAction(header))
        }
    }
}
