/*
 * Opens the change-profile-photo dialog when the avatar screen is tapped, after a time guard keyed
 * on clickedView. An accepted tap records its time, sends a profile tracking event and passes two
 * closure objects built from the activity to DialogUtil.showChangePfpDialog.
 */
package com.maverick.profile.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.common.profile.DialogUtil
import com.maverick.profile.extentions.trackProfileEvent

class AvatarDialogClickListener(
    val debounce: Boolean,
    val clickedView: View,
    val minIntervalMs: Long,
    val trackClick: Boolean,
    val activity: AvatarPictureActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debounce) {
            performClickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.elapsedSinceLastClick(clickedView, now)
        // A tap passes only when the gap is strictly above minIntervalMs. With 500, gaps of 300 or
        // 500 are dropped and a gap of 600 passes. Checkable views skip the check.
        if (delta > minIntervalMs || clickedView is Checkable) {
            updateLastClickTime(clickedView, now)
            if (trackClick) {
                performClickFeedback()
            }
            trackProfileEvent("")
            DialogUtil.showChangePfpDialog(activity
                , AvatarPictureActivitySetListenersClosure4x1(activity)
                , AvatarPictureActivitySetListenersClosure4x2(activity))
        }
    }
}
