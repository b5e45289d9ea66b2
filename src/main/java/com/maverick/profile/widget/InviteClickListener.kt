/*
 * Click handler for the invite image. After logging, optional haptics and the shared debounce, it
 * opens the home invite fragment from InviteModule with a new ShareInfo. This happens only if the
 * profile view's context is a BaseActivity.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.InviteModule

class InviteClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val profileInfoView: ProfileInfoView
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    target as ImageView
            // Unlike the call and room listeners, this listener tolerates a context that is not a
            // BaseActivity. The click just returns, with the timestamp already stored.
            val activity = profileInfoView.context as? BaseActivity ?: return
            InviteModule.service.showHomeInviteFragment(
                activity,
                ShareInfo().apply {
                    // Only shareComeFrom is set on the fresh ShareInfo, and the other fields keep
                    // whatever the constructor gives them.
                    shareComeFrom = 5
                })
                }
            }
}
