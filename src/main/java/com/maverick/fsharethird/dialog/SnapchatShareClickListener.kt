/*
 * Handles the Snapchat button on the invite-three-friends sheet. After the same uptime-based
 * debounce as MoreShareClickListener, it sends a home share to Snapchat from the dialog's
 * activity.
 */
package com.maverick.fsharethird.dialog

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.fsharethird.shares.SnapchatShare

class SnapchatShareClickListener(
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
            // A fresh ShareInfo is built on every accepted click with type 401 and its own venue
            // tag, independent of the ShareInfo the dialog was created with.
            val shareInfo = ShareInfo().apply {
                shareType  = 401
                amplitudeVenue = "rejectedbypublicroom"
            }
            SnapchatShare.homeShare(activity, shareInfo,"explore")
        }
    }
}
