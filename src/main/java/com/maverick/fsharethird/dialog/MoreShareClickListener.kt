/*
 * Handles the More button on the invite-three-friends sheet by starting a home link share whose
 * callback is built from the dialog's activity. A click passes when ClickTimeTracker reports more
 * than debounceMillis since the view's last recorded click. Clicks on Checkable views always pass.
 */
package com.maverick.fsharethird.dialog

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.util.StringUtils
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.fsharethird.shareManager.ShareTimestampHolder
import com.maverick.fsharethird.shareManager.Invite3FriendsSheetShareCallback

class MoreShareClickListener(
    private val trackBefore: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val trackAfter: Boolean,
    private val dialog:Invite3FriendsShareDialog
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
            val activity = dialog.activity?:return
            // A second gate on wall-clock time, shared through ShareTimestampHolder. Because it is
            // stamped before the share starts, taps within 1500 ms of a started share do nothing.
            if (StringUtils.isIntervalElapsed(ShareTimestampHolder.lastShareTime, 1500)) {
                ShareTimestampHolder.lastShareTime = System.currentTimeMillis()
                HomeShareManager.shareHomeLink(Invite3FriendsSheetShareCallback(activity))
            }

        }
    }
}
