package com.maverick.fsharethird.dialog

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.kotlin_ext.trackClick

/**
 * Debounced click handler for the cancel button: closes the invite-3-friends dialog. Uses the same
 * per-view debounce as the other buttons of that dialog; Checkable views bypass it.
 */
class CancelClickListener(
    private val trackBefore: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val trackAfter: Boolean,
    private val dialog: Invite3FriendsShareDialog
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) {
            trackClick()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.recordClick(view, now) > debounceMillis || view is Checkable) {
            view.lastClickTime = now
            if (trackAfter) {
                trackClick()
            }
            dialog.dismiss()
        }
    }
}
